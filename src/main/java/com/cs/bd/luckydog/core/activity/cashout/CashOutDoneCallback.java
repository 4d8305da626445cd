package com.cs.bd.luckydog.core.activity.cashout;

import flow.frame.util.callback.Callback;

/**
 * A redeem that went through shows the inform dialog.
 */
final class CashOutDoneCallback implements Callback<Void> {

  final RedeemCallback redeemCallback;

  CashOutDoneCallback(RedeemCallback redeemCallback) {
    this.redeemCallback = redeemCallback;
  }

  @Override public final void onCall(Void data) {
    redeemCallback.presenter.getComponent(CashOutViewContract.class).showInform();
  }
}
