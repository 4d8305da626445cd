/*
 * Declares the gift card presenter's calls: reload points and cards, and redeem with params,
 * reporting success through a callback.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;

import com.cs.bd.luckydog.core.activity.base.BasePresenterContract;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

interface GiftCardPresenterContract extends BasePresenterContract {

  void redeemGiftCard(Context context, RedeemParams params, Callback<Void> callback);

  void loadGiftCards();
}
