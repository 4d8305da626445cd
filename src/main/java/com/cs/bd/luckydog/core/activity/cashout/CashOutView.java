/*
 * Draws the cash-out page: a progress bar of the user's cash against the first gift card's price,
 * a message with that price in red, and a button enabled only once the cash reaches the price. The
 * presenter pushes data in through showCash and showInform. A button click asks the presenter for
 * a fresh card list and, if the first card has stock, opens a RedeemDialog whose callback starts
 * the redemption. showInform closes that dialog and shows an inform dialog whose callback reloads
 * the cash info.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.BaseView;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.statistic.LuckyDogDataReport;
import com.cs.bd.luckydog.core.widget.ProgressView;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.util.CollectionUtils;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;

import java.util.List;

public final class CashOutView extends BaseView
    implements View.OnClickListener, CashOutViewContract {

    private TextView contentText;
    private TextView progressText;
    private ProgressView progressView;
    private Button button;

    /**
     * Cached in onCreate so the click callback can reuse the text when no card is available.
     */
    private String unableText;

    /**
     * Kept so showInform can dismiss the dialog opened by the latest click. Each click that finds
     * stock replaces it.
     */
    private RedeemDialog redeemDialog;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateView(R.layout.activity_cash_out);

        progressView = findView(R.id.progress);
        progressText = findView(R.id.tv_progress);

        TopBar topBar = findView(R.id.topBar);
        topBar.setReturnBtnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                host.activity.finish();
            }
        });

        unableText = host.context.getText(R.string.luckydog_gift_card_detail_unable).toString();

        //按钮
        button = findView(R.id.iv_btn);
        button.setOnClickListener(this);
        //开始的时候需要不可点击
        button.setEnabled(false);

        // Starts at zero out of 100 with text "0.0" until showCash supplies real values.
        progressView.setProgress(0, 100);
        progressText.setText("0.0");

        //文本内容
        contentText = findView(R.id.tv_content);

        // 统计上报
        LuckyDogDataReport.uploadCashOutPageShow(host.activity);
    }

    @Override public final void showCash(CashInfo cashInfo, String cashPrice) {
        // Does nothing unless both the cash info and a non-empty price are given, so the initial
        // zero state remains.
        if (cashInfo != null && cashPrice != null && !TextUtils.isEmpty(cashPrice)) {
            String cash = cashInfo.cash;
            String currency = cashInfo.currency;
            String price = currency + " " + cashPrice;

            // cash and cashPrice must be numeric strings, since Float.parseFloat throws otherwise.
            // For example, cash "3.5" and price "5" give progress 3.5 of 5, text such as "USD
            // 3.5", and a disabled button.
            float exchange = Float.parseFloat(cash);
            float target = Float.parseFloat(cashPrice);
            progressView.setProgress(exchange, target);
            progressText.setText(currency + " " + cash);

            // Equal values count as reached: 5 against 5 enables the button and shows the tips
            // text, while anything lower shows the introduce text.
            if (exchange >= target) {
                button.setEnabled(true);
                highlightText(R.string.luckydog_cash_out_tips, price);
            } else {
                button.setEnabled(false);
                highlightText(R.string.luckydog_cash_out_introduce, price);
            }
        }
    }

    /**
     * 给文本内容的某一部分高亮
     */
    private void highlightText(int res, String string) {
        // The span covers the first occurrence of string in tips, e.g. "USD 5".
        String tips = host.context.getString(res, string);
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        int start = tips.indexOf(string);
        int end = start + string.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from turning
        // red.
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(builder);
    }

    @Override public final void onClick(View v) {

        if (v == button) {
            // Fetches the card list on each click, so stock is judged at click time rather than at
            // page load. The click statistic is uploaded right away, before the list returns.
            getComponent(CashOutContract.class).loadGiftCards(
                new Callback<List<GiftCard>>() {
                  @Override public void onCall(List<GiftCard> data) {
                    // A null or empty list and a first card with zero stock end the same way: the
                    // unable text in the content area plus a toast.
                    if (data == null || data.size() == 0) {
                      contentText.setText(unableText);
                      ToastUtil.show(host.context, R.string.luckydog_gift_card_detail_unable);
                      return;
                    }

                    GiftCard giftCard = CollectionUtils.getFirst(data);
                    if (giftCard.stock > 0) {
                      // The string "2" is passed to RedeemDialog as it is, while GiftCardView
                      // passes "1".
                      redeemDialog = new RedeemDialog(host, "2");
                      // RedeemDialogCallback captures this first card so that its id goes into the
                      // redeem params.
                      redeemDialog.callback = new RedeemDialogCallback(CashOutView.this, giftCard);
                      redeemDialog.show();
                    } else {
                      // 已兑完
                      contentText.setText(unableText);
                      ToastUtil.show(host.context, R.string.luckydog_gift_card_detail_unable);
                    }
                  }
                });
            //按钮点击统计
            LuckyDogDataReport.uploadCashOutClick(host.activity);
        }
    }

  /**
   * The cash info is reloaded only when the inform dialog calls back. redeemDialog must have been
   * set by an earlier click before this runs.
   */
  @Override public final void showInform() {
    // 弹出通知弹窗
    InformDialog informDialog = new InformDialog(host);
    informDialog.callback = new Callback<InformDialog>() {
      @Override public void onCall(InformDialog dialog) {
        // 刷新提现信息
        getComponent(CashOutContract.class).loadCashInfo();
      }
    };
    informDialog.show();

    // 关闭兑换界面
    redeemDialog.dismiss();
  }
}
