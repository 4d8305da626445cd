/*
 * Shows the user's cash info and opens the cash-out and gift-card pages. The activity holds one
 * DetailPresenter; onCreate inflates the page and wires its buttons, onResume fetches the credits
 * through BasePresenter.execute, and clicks hand off to LuckyDogCore.
 */
package com.cs.bd.luckydog.core.activity.detail;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.BasePresenter;
import com.cs.bd.luckydog.core.http.api.CashOutInfoRequest;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.widget.CreditBar;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.ComponentHost;
import flow.frame.activity.ComponentPresenter;
import flow.frame.util.callback.Callback;

import java.util.Collections;
import java.util.List;

/**
 * 详情页面: the user's credits and the ways on to the cash-out and gift-card pages.
 */
public class DetailActivity extends ComponentHost {

    @Override
    public final List<ComponentPresenter> createComponents() {
        // The page's only component; all its logic sits in DetailPresenter.
        return Collections.<ComponentPresenter>singletonList(new DetailPresenter());
    }

    static final class DetailPresenter extends BasePresenter implements View.OnClickListener {
        private CreditBar creditBar;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflated before any findView, which reads from this layout.
            host.inflateView(R.layout.luckydog_activity_detail);
            TopBar topBar = host.findView(R.id.topBar);
            topBar.setReturnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.activity.finish();
                }
            });
            // Kept in a field because each resume's request updates it.
            creditBar = host.findView(R.id.creditBar);
            host.findView(R.id.btn_cash_out).setOnClickListener(this);
            host.findView(R.id.btn_gift_card).setOnClickListener(this);
        }

        /**
         * The credits are reloaded on every resume, so they show what the other pages spent.
         */
        @Override
        public void onResume() {
            super.onResume();
            // Only the CashInfo half of the result is used; the gift-card list is ignored. With no
            // onError function, any failure shows the request-failed toast.
            execute(new CashOutInfoRequest(2), new Callback<Pair<CashInfo, List<GiftCard>>>() {
                @Override
                public void onCall(Pair<CashInfo, List<GiftCard>> data) {
                    creditBar.setCashInfo(data.first);
                }
            }, null);
        }

        @Override
        public void onClick(View v) {
            // Only the two buttons use this listener, so any id other than the cash-out button is
            // taken as the gift-card button.
            if (v.getId() == R.id.btn_cash_out) {
                LuckyDogCore.getInstance().openCashOut();
            } else {
                LuckyDogCore.getInstance().openGiftCard();
            }
        }
    }
}
