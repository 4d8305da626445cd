/*
 * Receives the fetched card list during a cash-out redemption. If the first card still has stock,
 * it sends the RedeemRequest through the presenter's execute.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.api.RedeemRequest;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.CollectionUtils;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;

import java.util.List;

final class RedeemCallback implements Callback<List<GiftCard>> {

  final CashOutPresenter presenter;
  final Context context;
  final RedeemParams params;

  RedeemCallback(CashOutPresenter presenter, Context context, RedeemParams params) {
    this.presenter = presenter;
    this.context = context;
    this.params = params;
  }

  @Override public final void onCall(List<GiftCard> data) {
    GiftCard firstCard = CollectionUtils.getFirst(data);
    // A null or empty list ends here silently, with no request and no toast.
    if (firstCard != null) {
      // Zero or negative stock stops with the unable toast.
      if (firstCard.stock <= 0) {
        // 已经兑完了
        ToastUtil.show(context, R.string.luckydog_gift_card_detail_unable);
        return;
      }

      // Passes itself to CashOutDoneCallback, which then has access to the presenter, context and
      // params held here.
      presenter.execute(
          new RedeemRequest(params),
          new CashOutDoneCallback(this),
          null
      );
    }
  }
}
