/*
 * Dialog for one gift card that shows its title with a tag, its price in points and the user's
 * points. The redeem button checks stock first, then points, and only then hands the dialog to
 * redeemCallback. Once redeemed is true, taps do nothing, and the next focus change turns the
 * button into a disabled redeemed label.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.GiftCard;

import flow.frame.activity.ActivityPresenter;
import flow.frame.activity.BaseDialog;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.CallbackUtil;

/**
 * One gift card with the user's points. "Redeem" goes to redeemCallback while the card has
 * stock and the points reach its price; once redeemed is set the dialog shows it.
 */
public class GiftCardDetailDialog extends BaseDialog {
    public Callback<GiftCardDetailDialog> redeemCallback;
    /**
     * While true, redeem taps are ignored. The button's look only changes in onWindowFocusChanged.
     */
    public boolean redeemed;

    private final Button redeemButton;

    public GiftCardDetailDialog(ActivityPresenter presenter, final GiftCard card, String tag, final int points) {
        super(presenter, R.style.LuckyDogDialog);
        setContentView(R.layout.luckydog_dialog_gift_card_detail);
        ((TextView) findViewById(R.id.tv_name)).setText(getContext().getString(R.string.luckydog_card_title, tag, card.name));
        ((TextView) findViewById(R.id.tv_price)).setText(getContext().getString(R.string.luckydog_points_price, card.price));
        ((TextView) findViewById(R.id.tv_points)).setText(getContext().getString(R.string.luckydog_your_points, points));
        redeemButton = findViewById(R.id.btn_redeem);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redeemed) {
                    return;
                }
                // A stock of zero or less blocks the redeem whatever the points.
                if (card.stock <= 0) {
                    ToastUtil.show(getContext(), R.string.luckydog_gift_card_detail_unable);
                } else if (points < Float.parseFloat(card.price)) {
                    ToastUtil.show(getContext(), R.string.luckydog_points_not_enough);
                } else {
                    // The dialog itself is passed, so the callback gets a handle to it.
                    CallbackUtil.call(redeemCallback, GiftCardDetailDialog.this);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Setting redeemed while the dialog already has focus shows up only at the next focus
        // change.
        if (redeemed) {
            redeemButton.setText(R.string.luckydog_redeemed);
            redeemButton.setEnabled(false);
        }
    }
}
