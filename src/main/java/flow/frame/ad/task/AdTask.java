/*
 * Base for a named ad task with dependencies. Subclasses decide in canRun whether a parameter
 * applies and do the work in run, which may throw. onBegin and onResult are empty hooks.
 */
package flow.frame.ad.task;

import flow.frame.ad.Dependency;
import flow.frame.ad.loader.AdRequester;
import flow.frame.api.Invoker;

public abstract class AdTask {

    public static final String TAG = AdTask.class.getSimpleName();

    public final String taskName;
    public final Dependency[] dependencies;

    public AdTask(String taskName, Dependency... dependencies) {
        this.taskName = taskName;
        this.dependencies = dependencies;
    }

    public abstract boolean canRun(Object param);

    public void onBegin(AdRequester requester) {
    }

    public abstract void run(AdRequester requester, Invoker.Invocation invocation) throws Throwable;

    public void onResult(AdRequester requester, Object result) {
    }

    /**
     * Accepts every result unless a subclass overrides it.
     */
    public boolean accept(Object result, AdRequester requester) {
        return true;
    }
}
