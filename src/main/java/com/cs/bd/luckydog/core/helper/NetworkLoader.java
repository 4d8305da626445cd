package com.cs.bd.luckydog.core.helper;

import flow.frame.task.Job;
import flow.frame.task.loader.LoaderHolder;

/**
 * A server call whose result is kept once it has come: refresh starts the call unless it is
 * running or its result is held, and a failed call is made again on the next refresh.
 */
public class NetworkLoader<T> {
    private final LoaderHolder<T> holder;

    public NetworkLoader(String key, Job<Void, T> job) {
        holder = job.newLoader(key);
    }

    public final void refresh() {
        holder.newFactory();
    }

    public final T getResult() {
        return holder.getResult();
    }
}
