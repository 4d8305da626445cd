/*
 * Turns the cash info returned by the RedeemDialog into cash-out redeem params for the captured
 * gift card, then hands them to the presenter's redeem.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

final class RedeemDialogCallback implements Callback<CashInfo> {

  final CashOutView cashOutView;
  final GiftCard giftCard;

  RedeemDialogCallback(CashOutView cashOutView, GiftCard giftCard) {
    this.cashOutView = cashOutView;
    this.giftCard = giftCard;
  }

  @Override
  public final void onCall(CashInfo data) {
    RedeemParams params = new RedeemParams();
    params.cashInfo = data;
    params.giftCardId = giftCard.id;
    // Type "cashout" and category 1 mark the cash-out path. The gift card package's class of the
    // same name uses "token" and 2.
    params.redeemType = "cashout";
    params.category = 1;

    // The presenter is looked up through the view at call time rather than stored.
    CashOutContract presenter = cashOutView.getComponent(CashOutContract.class);
    presenter.redeem(cashOutView.host.context, params);
  }
}
