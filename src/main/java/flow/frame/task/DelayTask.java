package flow.frame.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs onRun on the main thread after a delay. A new start replaces the run still pending.
 */
public abstract class DelayTask implements Runnable {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public abstract void onRun();

    @Override
    public final void run() {
        onRun();
    }

    public final void start(long delayMs) {
        HANDLER.removeCallbacks(this);
        HANDLER.postDelayed(this, delayMs);
    }
}
