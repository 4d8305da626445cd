/*
 * Base for one loader stage held in a LoaderHolder's Switcher. Stages answer the holder's queries
 * through createFactory, isReady and loadResult. They receive task outcomes through onResult and
 * onFailure, whose defaults do nothing. owner and tag are filled in by the holder's initializer.
 */
package flow.frame.task.loader;

import flow.frame.util.Logger;
import flow.frame.util.Switcher;
import flow.frame.task.Job;
import flow.frame.task.Task;

/**
 * 加载器基类，{@link Switcher.Entry}
 * <p>
 * 用于切换加载器的任务执行状态
 */
public abstract class LoaderBase extends Switcher.Entry {
    LoaderHolder owner;
    String tag = getClass().getSimpleName();

    @Override
    public void onStart(Object params) {
        super.onStart(params);
        Logger.info(tag, "onStart: ");
    }

    /*
     * @return 返回true,是已加载好数据,loadResult会返回正确的结果
     */
    boolean isReady() {
        return true;
    }

    abstract Job createFactory();

    Object loadResult() {
        return null;
    }

    void onResult(Task task, Object result) {
    }

    void onFailure(Task task, Throwable th) {
    }
}
