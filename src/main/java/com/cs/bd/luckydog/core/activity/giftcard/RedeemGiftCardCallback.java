/*
 * Receives the fresh card list during a gift card redemption. If the first card exists and has
 * stock, it sends the RedeemRequest, and RedeemGiftCardDoneCallback later passes success to the
 * callback held here.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.api.RedeemRequest;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.CollectionUtils;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;

import java.util.List;

final class RedeemGiftCardCallback implements Callback<List<GiftCard>> {

  final GiftCardPresenter presenter;
  final Context context;
  final RedeemParams params;
  /**
   * This is the caller's success callback, which RedeemGiftCardDoneCallback reads.
   */
  final Callback<Void> callback;

  RedeemGiftCardCallback(
          GiftCardPresenter presenter,
          Context context,
          RedeemParams params,
          Callback<Void> callback) {
    this.presenter = presenter;
    this.context = context;
    this.params = params;
    this.callback = callback;
  }

  @Override public final void onCall(List<GiftCard> data) {
    GiftCard firstCard = CollectionUtils.getFirst(data);
    // A null or empty list ends here with no toast and no request, and callback is not called.
    if (firstCard != null) {
      // Zero or negative stock shows the unable toast and also skips the callback.
      if (firstCard.stock <= 0) {
        // 已经兑完了
        ToastUtil.show(context, R.string.luckydog_gift_card_detail_unable);
        return;
      }

      presenter.execute(
          new RedeemRequest(params),
          new RedeemGiftCardDoneCallback(this),
          null
      );
    }
  }
}
