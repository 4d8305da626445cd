/*
 * Passes a successful redeem response on to the caller's callback held by RedeemGiftCardCallback.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.CallbackUtil;

final class RedeemGiftCardDoneCallback implements Callback<Void> {

  final RedeemGiftCardCallback redeemCallback;

  RedeemGiftCardDoneCallback(RedeemGiftCardCallback redeemCallback) {
    this.redeemCallback = redeemCallback;
  }

  @Override public final void onCall(Void data) {
    // The response value is dropped and null is passed, since the callback takes Void.
    CallbackUtil.call(redeemCallback.callback, null);
  }
}
