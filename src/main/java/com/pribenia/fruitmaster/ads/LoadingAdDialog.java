package com.pribenia.fruitmaster.ads;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pribenia.fruitmaster.R;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;

/**
 * 对话框
 */

public final class LoadingAdDialog extends DialogFragment {
    /**
     * Non-cancelable loading dialog. If it is still open after 10 seconds, it tells Unity "103:0"
     * and closes itself.
     */
    private Handler handler;
    private Runnable dismissRunnable;

    public LoadingAdDialog() {
        // A main-looper handler, so the timeout runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.dismissRunnable = new Runnable() {
            @Override
            public void run() {
                UnityEventHandler.sendResponseToUnity("103:0");
                // The timeout may come after the game went to the background and saved its state.
                dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GdprDialogFragmentStyle);
        // Touches outside do not cancel the dialog. The back key is handled by the key listener
        // below.
        setCancelable(false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.dialog_loading_ad_layout, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed: it closes the dialog and reports "103:0". All other
                // keys pass through.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                dismiss();
                UnityEventHandler.sendResponseToUnity("103:0");
                return true;
            }
        });
        // Timeout of 10000 ms, measured from activity creation.
        this.handler.postDelayed(this.dismissRunnable, 10000);
        super.onActivityCreated(savedInstanceState);
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Runnable runnable = this.dismissRunnable;
        if (runnable != null) {
            // Removing the pending timeout stops it firing after the dialog is gone, which would
            // send "103:0" a second time.
            this.handler.removeCallbacks(runnable);
        }
    }
}
