/*
 * Two static helpers: one finds the current process's name by matching its pid among the running
 * app processes, the other runs work on the main thread and hands its result to a caller on any
 * thread.
 */
package com.cs.bd.luckydog.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class ProcessUtil {

    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the manager or its process list is unavailable, or when no entry
        // matches the pid.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Runs the callable on the main thread and waits for its result; on the main thread it runs
     * at once.
     */
    public static <T> T runOnMainThread(Callable<T> callable) throws Exception {
        // On the main thread it runs directly, because posting and then waiting would block the
        // main thread forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return callable.call();
        }
        FutureTask<T> task = new FutureTask<>(callable);
        new Handler(Looper.getMainLooper()).post(task);
        // Blocks until the main thread has run the task; an exception from the callable arrives
        // wrapped in ExecutionException.
        return task.get();
    }
}
