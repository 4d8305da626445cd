/*
 * Builds gift card redeem params from the cash info returned by the RedeemDialog and the captured
 * card. It then asks the presenter to redeem, with RedeemDoneCallback to run on success.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

final class RedeemDialogCallback implements Callback<CashInfo> {

  final GiftCardView view;
  final GiftCard giftCard;

  RedeemDialogCallback(GiftCardView view, GiftCard giftCard) {
    this.view = view;
    this.giftCard = giftCard;
  }

  @Override public final void onCall(CashInfo data) {
    RedeemParams params = new RedeemParams();
    params.cashInfo = data;
    params.giftCardId = giftCard.id;
    // Type "token" and category 2 set this path apart from the cash-out one, which uses "cashout"
    // and 1.
    params.redeemType = "token";
    params.category = 2;

    GiftCardPresenterContract presenter = view.getComponent(GiftCardPresenterContract.class);
    // Passing this lets RedeemDoneCallback reach the view through the view field.
    presenter.redeemGiftCard(view.host.context, params, new RedeemDoneCallback(this));
  }
}
