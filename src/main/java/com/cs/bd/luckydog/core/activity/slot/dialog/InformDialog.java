/*
 * Notice dialog. Its OK button dismisses it, and the dismiss listener then passes the dialog to
 * callback.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityPresenter;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.CallbackUtil;

/**
 * Tells that a redeem went through; callback is called when it closes.
 */
public class InformDialog extends BaseDialog {
    public Callback<InformDialog> callback;

    public InformDialog(ActivityPresenter presenter) {
        super(presenter, R.style.LuckyDogDialog);
        setContentView(R.layout.luckydog_dialog_inform);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The callback hangs on dismissal rather than on the button, so it also runs when the
        // dialog closes another way, such as back, once per dismissal.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CallbackUtil.call(callback, InformDialog.this);
            }
        });
    }
}
