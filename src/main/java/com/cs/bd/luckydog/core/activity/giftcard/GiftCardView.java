/*
 * Shows the user's points in a credit bar and the gift cards in a two-column grid. Tapping a card
 * opens a detail dialog with that card, its 1-based position as a tag, and the current points. The
 * dialog's redeem action opens a RedeemDialog whose callback starts the redemption through the
 * presenter. Both dialogs sit in package-private fields so the redemption callbacks in this
 * package can mark and dismiss them.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.BaseView;
import com.cs.bd.luckydog.core.activity.slot.dialog.GiftCardDetailDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.statistic.LuckyDogDataReport;
import com.cs.bd.luckydog.core.widget.CreditBar;
import com.cs.bd.luckydog.core.widget.DividerDecoration;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.adapter.BaseRecyclerAdapter;
import flow.frame.util.callback.Callback;

import java.util.List;

public final class GiftCardView extends BaseView
    implements GiftCardViewContract {

  /**
   * Holds the last value from showPoints, or 0 before any cash info arrives. It is passed into
   * each new detail dialog.
   */
  private int points;

  private CreditBar creditBar;
  private GiftCardAdapter adapter;

  /**
   * Both dialogs are replaced on each item click or redeem tap. RedeemDoneCallback and
   * DetailDismissCallback act on whichever instance is current.
   */
  RedeemDialog redeemDialog;
  GiftCardDetailDialog detailDialog;

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    inflateView(R.layout.activity_gift_card);

    TopBar topBar = findView(R.id.topBar);
    topBar.setReturnBtnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        host.activity.finish();
      }
    });

    creditBar = findView(R.id.creditBar);

    RecyclerView recyclerView = findView(R.id.recyclerView_gift_card);
    GridLayoutManager manager = new GridLayoutManager(host.context, 2);
    recyclerView.setLayoutManager(manager);
    // Dividers in both orientations draw lines between columns as well as between rows.
    recyclerView.addItemDecoration(
        new DividerDecoration(host.context, RecyclerView.HORIZONTAL, R.drawable.divide_shape));
    recyclerView.addItemDecoration(
        new DividerDecoration(host.context, RecyclerView.VERTICAL, R.drawable.divide_shape));
    recyclerView.setHasFixedSize(true);
    adapter = new GiftCardAdapter(host.context);
    adapter.onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
      @Override public void onItemClick(final int position) {
        final GiftCard giftCard = (GiftCard) adapter.getItem(position);
        // position is 0-based and the tag is 1-based, so the first card reports "1", matching the
        // show events in showGiftCards.
        final String tag = String.valueOf(position + 1);
        // 弹出礼品卡弹框
        detailDialog = new GiftCardDetailDialog(host, giftCard, tag, points);
        detailDialog.redeemCallback = new Callback<GiftCardDetailDialog>() {
          @Override public void onCall(GiftCardDetailDialog dialog) {
            // 点击立即兑换
            // 弹出兑换确认弹框
            redeemDialog = new RedeemDialog(host, "1");
            // RedeemDialogCallback captures the card from this click, and that card's id is used
            // for the redeem params.
            redeemDialog.callback = new RedeemDialogCallback(GiftCardView.this, giftCard);
            redeemDialog.show();
          }
        };
        detailDialog.show();
        LuckyDogDataReport.uploadGiftCardItemClick(host.activity, tag);
      }
    };

    recyclerView.setAdapter(adapter);

    // 统计上报
    LuckyDogDataReport.uploadGiftCardPageShow(host.activity);
  }

  @Override public final void showGiftCards(List<GiftCard> list) {
    // list must not be null, since its size is read for reporting. One show event is uploaded per
    // card with tags 1 to n; three cards give "1", "2" and "3".
    adapter.setData(list);
    adapter.notifyDataSetChanged();

    for (int i = 0; i < list.size(); i++) {
      LuckyDogDataReport.uploadGiftCardItemShow(host.activity, String.valueOf(i + 1));
    }
  }

  @Override public final void showPoints(CashInfo cashInfo) {
    // Null cash info leaves both the points and the credit bar unchanged.
    if (cashInfo != null) {
      points = cashInfo.point;
      creditBar.setCashInfo(cashInfo);
    }
  }
}
