/*
 * Shows the outcome of one slot raffle that arrives as a serialized SlotPossibility. start puts
 * the possibility into the intent as a string. The single SlotView component reads it back, picks
 * the strategy by index, reads today's count for the raffle and lottery, and then adds one. If the
 * strategy pays with an ad and the count calls for one, the pool's ready ad plays and the result
 * text waits for the ad's close. Otherwise the result appears at once.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.base.BaseView;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.ad.AdPool;
import com.cs.bd.luckydog.core.ad.RewardAd;
import com.cs.bd.luckydog.core.data.bean.SlotBean;
import com.cs.bd.luckydog.core.data.bean.SlotRaffleResult;
import com.cs.bd.luckydog.core.helper.config.AdConfigProvider;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.ComponentHost;
import flow.frame.activity.ComponentPresenter;
import flow.frame.ad.loader.AdRequester;

import java.util.Collections;
import java.util.List;

/**
 * 老虎机页面: shows the raffle result of a slot possibility and counts the raffle for today's
 * limit. When its strategy rewards after an ad, the ad pool's ready ad plays first.
 */
public class SlotActivity extends ComponentHost {
    /**
     * Intent key for the possibility string that start writes and SlotView.onCreate reads.
     */
    static final String EXTRA_POSSIBILITY = "possibility";

    /**
     * NEW_TASK lets a non-activity context start the page. possibility must be non-null, and its
     * toString form is the string that SlotView passes to fromJson.
     */
    public static void start(Context context, SlotPossibility possibility) {
        Intent intent = createIntent(context, SlotActivity.class);
        intent.putExtra(EXTRA_POSSIBILITY, possibility.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }

    @Override
    public final List<ComponentPresenter> createComponents() {
        // The page is one component, and all of its work happens in SlotView.
        return Collections.<ComponentPresenter>singletonList(new SlotView());
    }

    static final class SlotView extends BaseView {
        private TextView resultText;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            inflateView(R.layout.luckydog_activity_slot);
            TopBar topBar = findView(R.id.topBar);
            topBar.setReturnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The top bar's back button finishes the host activity.
                    host.activity.finish();
                }
            });
            resultText = findView(R.id.tv_result);

            SlotPossibility possibility = SlotPossibility.fromJson(host.activity.getIntent().getStringExtra(EXTRA_POSSIBILITY));
            final SlotBean bean = possibility.mBean;
            SlotStrategy strategy = SlotStrategy.getSlotStrategy(possibility.mStrategyIdx);
            AdConfigProvider.Counter counter = AdConfigProvider.getInstance(host.context).getCounter();
            // The count is read before it is incremented, so todayCount is the number of earlier
            // raffles today. The first visit reads null, which gives 0, and AD_AFTER_FIRST shows
            // no ad. On the second visit the stored 1 makes needShowAd true. lottery_id is unboxed
            // here, so it must be non-null.
            android.util.Pair<String, Integer> count = counter.getCount(bean.getRaffleId(), bean.getRaffleResult().lottery_id);
            int todayCount = count != null ? count.second : 0;
            // The raffle is counted on every page open, whether or not an ad is shown or watched.
            counter.count(bean.getRaffleId(), bean.getRaffleResult().lottery_id);

            // needShowAd is only consulted for strategies that reward after an ad. If the pool has
            // no ready ad, the result is shown immediately.
            RewardAd ad = strategy.isRewardAfterAd() && strategy.needShowAd(host.context, todayCount)
                    ? AdPool.getInstance().getReadyAd() : null;
            if (ad == null) {
                showResult(bean.getRaffleResult());
                return;
            }
            // Placeholder text stays until the ad closes.
            resultText.setText(R.string.luckydog_slot_watch_ad);
            // The result is revealed on close, not on reward, so closing the ad early still shows
            // it.
            ad.addListener(new AdRequester.AdListener() {
                @Override
                public void onClosed(final AdRequester requester) {
                    showResult(bean.getRaffleResult());
                    // Reset after the close has reached every listener: reset clears them.
                    resultText.post(new Runnable() {
                        @Override
                        public void run() {
                            requester.reset();
                        }
                    });
                }
            });
            ad.show();
        }

        /**
         * Formats content and then type into the result string, so result must be non-null.
         */
        private void showResult(SlotRaffleResult result) {
            resultText.setText(host.context.getString(R.string.luckydog_slot_result, result.content, result.type));
        }
    }
}
