/*
 * Loads the user's points and the gift card list in one request and hands both to the view.
 * Redemption runs as a fresh stock check, then a RedeemRequest whose success reaches the caller's
 * callback.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;

import androidx.core.util.Pair;

import com.cs.bd.luckydog.core.activity.base.BasePresenter;
import com.cs.bd.luckydog.core.http.api.CashOutInfoRequest;
import com.cs.bd.luckydog.core.http.api.GiftCardListRequest;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

import java.util.List;

public final class GiftCardPresenter extends BasePresenter
    implements GiftCardPresenterContract {

  @Override public final void onResume() {
    super.onResume();
    // Runs on each resume. DetailDismissCallback also calls loadGiftCards after a successful
    // redemption.
    loadGiftCards();
  }

  @Override public final void loadGiftCards() {
    // The view is looked up once, before the request, and the callback reuses it.
    final GiftCardViewContract view = getComponent(GiftCardViewContract.class);

    // Argument 2 matches the category 2 set on gift card redeem params. data.second goes to
    // showGiftCards, which reads its size.
    execute(
        new CashOutInfoRequest(2),
        new Callback<Pair<CashInfo, List<GiftCard>>>() {
          @Override public void onCall(Pair<CashInfo, List<GiftCard>> data) {
            view.showPoints(data.first);
            view.showGiftCards(data.second);
          }
        },
        null
    );
  }

  @Override
  public final void redeemGiftCard(Context context, RedeemParams params, final Callback<Void> callback) {
    // As on the cash-out path, the list is fetched again so RedeemGiftCardCallback can check the
    // first card's stock before redeeming.
    execute(
        new GiftCardListRequest(2),
        new RedeemGiftCardCallback(this, context, params, callback),
        null
    );
  }
}
