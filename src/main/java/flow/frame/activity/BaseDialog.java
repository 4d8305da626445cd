/*
 * Dialog bound to a presenter's activity. It registers a child lifecycle node so that the
 * presenter's onDestroy dismisses it. show and dismiss skip redundant or late calls and log,
 * rather than propagate, failures from the platform. Layouts are inflated with the presenter's
 * context whenever that differs from the activity.
 */
package flow.frame.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import flow.frame.util.Logger;

public class BaseDialog extends Dialog {
    public static final String TAG = BaseDialog.class.getSimpleName();
    public final ActivityPresenter presenter;

    public BaseDialog(ActivityPresenter presenter, int style) {
        // presenter.activity is dereferenced here, so the presenter must be attached before a
        // dialog is built.
        super(presenter.activity, style);
        this.presenter = presenter;
        // This child receives the presenter's onDestroy and closes the dialog, so it does not
        // outlive the screen.
        this.presenter.addChild(new LifecycleDispatcher() {
            @Override
            public final void onDestroy() {
                super.onDestroy();
                Logger.debug(BaseDialog.TAG, "onDestroy-> 触发自动dismiss");
                BaseDialog.this.dismiss();
            }
        });
        // Returning false leaves every key to the default dialog handling, including
        // back-to-cancel.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                return false;
            }
        });
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (presenter.activity == presenter.context) {
            return LayoutInflater.from(presenter.activity);
        }
        return LayoutInflater.from(presenter.context);
    }

    @Override
    public void setContentView(int layoutResID) {
        // When the contexts differ, the layout is inflated with the presenter's context and the
        // resulting view is installed.
        if (presenter.activity == presenter.context) {
            super.setContentView(layoutResID);
        } else {
            View view = LayoutInflater.from(presenter.context).inflate(layoutResID, null, false);
            setContentView(view);
        }
    }

    @Override
    public void show() {
        // Skipped when the activity is finishing or the dialog is already up, so repeated calls
        // show it once.
        if (presenter == null ||
                presenter.activity.isFinishing() || isShowing()) {
            return;
        }
        Logger.debug(TAG, "show-> 触发super.show()");
        // Any failure from the platform show is logged and dropped, so callers are not told
        // whether the dialog appeared.
        try {
            super.show();
        } catch (Throwable e) {
            Logger.debug(TAG, "show-> ", e);
        }
    }

    @Override
    public void dismiss() {
        // Also runs while the activity is finishing, so the dismiss triggered by onDestroy closes
        // the dialog's window.
        if (presenter == null || !isShowing()) {
            return;
        }
        Logger.debug(TAG, "dismiss-> 触发super.dismiss()");
        // As in show, exceptions are logged and not rethrown.
        try {
            super.dismiss();
        } catch (Throwable e) {
            Logger.debug(TAG, "dismiss-> ", e);
        }
    }

}
