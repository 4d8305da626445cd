package com.pribenia.fruitmaster.statistic;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs uploads one after another on a worker thread.
 */
public final class StatisticUploader {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    public static void runAsync(Runnable upload) {
        WORKER.execute(upload);
    }
}
