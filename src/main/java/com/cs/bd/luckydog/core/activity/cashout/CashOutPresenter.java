/*
 * Runs the cash-out network requests through the inherited execute and routes each result. The
 * balance and the first card's price go to the view, and a fetched card list goes back to the
 * caller's callback. A redemption first fetches the card list again to re-check stock. The view
 * reaches this presenter through CashOutContract, and the presenter reaches the view through
 * CashOutViewContract.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;

import androidx.core.util.Pair;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.BasePresenter;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.CashOutInfoRequest;
import com.cs.bd.luckydog.core.http.api.GiftCardListRequest;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.CollectionUtils;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.Function;

import java.util.List;

public final class CashOutPresenter extends BasePresenter
    implements CashOutContract {

  @Override public final void onResume() {
    super.onResume();

    // Runs on each resume, so the balance and target price are reloaded whenever the page comes
    // back to the front.
    loadCashInfo();
  }

  @Override public final void loadCashInfo() {
    // Argument 1 matches the category 1 that cash-out redeem params use. The response pairs the
    // user's cash info with the card list.
    execute(
        new CashOutInfoRequest(1),
        new Callback<Pair<CashInfo, List<GiftCard>>>() {
          @Override public void onCall(Pair<CashInfo, List<GiftCard>> data) {
            // With no card there is no target price, and showCash changes nothing.
            GiftCard firstCard = CollectionUtils.getFirst(data.second);
            // Only the first card's price is used as the cash-out target.
            getComponent(CashOutViewContract.class).showCash(data.first, firstCard != null ? firstCard.price : null);
          }
        },
        null
    );
  }

  @Override public final void loadGiftCards(final Callback<List<GiftCard>> callback) {
    execute(
        new GiftCardListRequest(1),
        new Callback<List<GiftCard>>() {
          @Override public void onCall(List<GiftCard> data) {
            // The list is forwarded as received, empty or null included, and CashOutView handles
            // both cases.
            callback.onCall(data);
          }
        },
        new Function<Throwable, Object>() {
          // Only an ApiException with error code 10013 shows the unable toast and returns true.
          // Every other failure returns false.
          @Override public Object apply(Throwable data) {
            if (data instanceof ApiException) {
              ApiException e = (ApiException) data;
              if (e.mErr == 10013) {
                ToastUtil.show(host.context, R.string.luckydog_gift_card_detail_unable);
                return true;
              }
            }

            return false;
          }
        }
    );
  }

  @Override public final void redeem(Context context, RedeemParams params) {
    // Fetches the card list again instead of redeeming at once, so RedeemCallback can check the
    // first card's stock against current data before sending the RedeemRequest.
    execute(
        new GiftCardListRequest(1),
        new RedeemCallback(this, context, params),
        null
    );
  }
}
