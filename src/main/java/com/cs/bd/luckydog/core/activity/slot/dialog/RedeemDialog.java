/*
 * Collects an account for a redeem. The title depends on type. The redeem button trims the input,
 * refuses an empty one with a toast, and otherwise wraps it in a new CashInfo for callback. The
 * dialog does not dismiss itself after a valid submit.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.CashInfo;

import flow.frame.activity.ActivityPresenter;
import flow.frame.activity.BaseDialog;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.CallbackUtil;

/**
 * Asks for the account a card goes to: type "1" a gift card's e-mail, "2" the cash-out account.
 * An empty account is refused; a filled one goes to callback in a CashInfo.
 */
public class RedeemDialog extends BaseDialog {
    public Callback<CashInfo> callback;

    /**
     * Any type other than "2", null included, gets the gift-card title.
     */
    public RedeemDialog(ActivityPresenter presenter, String type) {
        super(presenter, R.style.LuckyDogDialog);
        setContentView(R.layout.luckydog_dialog_redeem);
        ((TextView) findViewById(R.id.tv_title)).setText(
                "2".equals(type) ? R.string.luckydog_redeem_cash_out : R.string.luckydog_redeem_gift_card);
        final EditText account = findViewById(R.id.et_account);
        findViewById(R.id.btn_redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                String text = account.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show(getContext(), R.string.luckydog_account_empty);
                    return;
                }
                // Only account is set on the new CashInfo.
                CashInfo info = new CashInfo();
                info.account = text;
                // Each valid tap builds and sends a fresh CashInfo, so two taps send two.
                CallbackUtil.call(callback, info);
            }
        });
    }
}
