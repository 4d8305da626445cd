package com.cs.bd.commerce.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's thread helpers: runs work on the main thread, now or after a delay.
 */
public final class CustomThreadExecutorProxy {
    private static final CustomThreadExecutorProxy INSTANCE = new CustomThreadExecutorProxy();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CustomThreadExecutorProxy getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }
}
