/*
 * Idle stage: asking it for a factory switches the holder to a TaskLoader and returns that
 * loader's factory instead.
 */
package flow.frame.task.loader;

import flow.frame.task.Job;

/**
 * 父加载器，对外Task唯一交换对象
 */
public class ParentLoader extends LoaderBase {
    public static final String TAG = ParentLoader.class.getSimpleName();

    @Override
    final Job createFactory() {
        return switchTo(TaskLoader.class).createFactory();
    }
}
