package com.cs.bd.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.bd.ad.params.AdSet;

/**
 * Stand-in for the ad network (a service that can't be had here). It builds a placeholder ad from
 * what a request asks for (ad id, ad type), shows it as a plain solid view with "Ad" written on it
 * or as a full-screen dialog with a "Close" button, and reports loaded, shown, clicked, closed and
 * video finished. A request without an ad id, without a type or without a network fails.
 */
public final class AdNetwork {
    public static final int ERROR_NO_ID = 1;
    public static final int ERROR_NO_TYPE = 2;
    public static final int ERROR_NO_NETWORK = 3;

    /** How long a load takes. */
    public static final long LOAD_MILLIS = 300;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdNetwork() {
    }

    public interface Listener {
        void onLoaded();

        void onFailed(int code);

        void onShown();

        void onClicked();

        void onClosed();

        void onVideoFinished();
    }

    public static final class Ad {
        public final int adId;
        public final AdSet.AdType type;
        private final Context context;
        private Listener listener;
        private View view;
        private Dialog dialog;
        private boolean shown;
        private boolean destroyed;

        public Ad(Context context, int adId, AdSet.AdType type) {
            this.context = context;
            this.adId = adId;
            this.type = type;
        }

        /**
         * Loads the ad; the outcome reaches the listener from the main thread after LOAD_MILLIS.
         */
        public void load(final Listener listener) {
            this.listener = listener;
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adId <= 0) {
                        listener.onFailed(ERROR_NO_ID);
                    } else if (type == null) {
                        listener.onFailed(ERROR_NO_TYPE);
                    } else if (!isConnected()) {
                        listener.onFailed(ERROR_NO_NETWORK);
                    } else {
                        listener.onLoaded();
                    }
                }
            }, LOAD_MILLIS);
        }

        private boolean isConnected() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        /**
         * The ad as a plain view: a solid block with "Ad" on it; a tap is a click.
         */
        public View getView() {
            if (view == null) {
                TextView text = new TextView(context);
                text.setText("Ad");
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
                text.setGravity(Gravity.CENTER);
                text.setMinHeight(120);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClicked();
                    }
                });
                view = text;
            }
            return view;
        }

        /**
         * Reports the ad as shown, once.
         */
        public void reportShown() {
            if (!shown) {
                shown = true;
                listener.onShown();
            }
        }

        /**
         * Shows the ad full screen; "Close" finishes its video and closes it.
         */
        public void show() {
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.BLACK);
            root.addView(getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Button close = new Button(context);
            close.setText("Close");
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(root);
            dialog.setCancelable(false);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onVideoFinished();
                    listener.onClosed();
                }
            });
            dialog.show();
            reportShown();
        }

        public boolean isShown() {
            return shown;
        }

        public boolean isDestroyed() {
            return destroyed;
        }

        /**
         * Takes the ad off the screen for good.
         */
        public void destroy() {
            destroyed = true;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public String toString() {
            return "Ad{id=" + adId + ", type=" + type + "}";
        }
    }
}
