/*
 * Runs when the inform dialog shown after a successful gift card redemption calls back. It reloads
 * points and cards, then closes the detail dialog.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;

import flow.frame.util.callback.Callback;

final class DetailDismissCallback implements Callback<InformDialog> {

  final GiftCardView view;

  DetailDismissCallback(GiftCardView view) {
        super();
    this.view = view;
  }

  @Override public final void onCall(InformDialog informDialog) {
    GiftCardPresenterContract presenter =
        view.getComponent(GiftCardPresenterContract.class);
    // 刷新礼品卡列表
    presenter.loadGiftCards();
    // This is the detail dialog from the latest item click, which RedeemDoneCallback marked
    // redeemed before showing the inform dialog.
    view.detailDialog.dismiss();

  }
}
