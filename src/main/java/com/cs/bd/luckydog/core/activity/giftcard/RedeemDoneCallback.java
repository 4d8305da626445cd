/*
 * On a successful gift card redemption, shows an inform dialog wired to DetailDismissCallback,
 * marks the detail dialog as redeemed, and closes the redeem dialog.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;

import flow.frame.util.callback.Callback;

final class RedeemDoneCallback implements Callback<Void> {

  final RedeemDialogCallback redeemCallback;

  RedeemDoneCallback(RedeemDialogCallback redeemCallback) {
        super();
    this.redeemCallback = redeemCallback;
  }

  @Override
  public final void onCall(Void data) {
    GiftCardView view = redeemCallback.view;

    InformDialog informDialog = new InformDialog(view.host);
    // The detail dialog stays open behind the inform dialog until DetailDismissCallback reloads
    // the list and closes it.
    informDialog.callback = new DetailDismissCallback(view);
    // 兑换成功，标记详情弹窗
    view.detailDialog.redeemed = true;
    informDialog.show();
    // 关闭兑换弹窗
    view.redeemDialog.dismiss();

  }
}
