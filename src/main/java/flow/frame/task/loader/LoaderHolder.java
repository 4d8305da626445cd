/*
 * Keeps a result-producing Job and a Switcher of loader stages, starting at ParentLoader, and
 * answers each query by asking whichever stage is current. The initializer given to the Switcher
 * links each stage back to this holder and prefixes its log tag with the holder's key. Through
 * that link, stages reach the shared Job and the Switcher.
 */
package flow.frame.task.loader;

import flow.frame.util.callback.Initializer;
import flow.frame.util.Switcher;
import flow.frame.task.Job;

/**
 * 加载器容器，用于管理不同加载器之间的关系
 */
public class LoaderHolder<T> {
    public static final String TAG = LoaderHolder.class.getSimpleName();

    private final String key;
    final Job<?, T> factory;
    final Switcher<LoaderBase> loaders;

    public LoaderHolder(String key, Job<?, T> factory) {
        // A null key becomes TAG, an underscore and this object's hash code, e.g.
        // LoaderHolder_12345 for hash 12345.
        this.key = key == null ? TAG + "_" + hashCode() : key;
        this.factory = factory;
        this.loaders = new Switcher<>(new Initializer() {
            @Override
            public final void init(Object o) {
                LoaderBase entry = (LoaderBase) o;
                entry.owner = LoaderHolder.this;
                entry.tag = LoaderHolder.this.key + "_" + entry.tag;
            }
        });
        loaders.switchTo(ParentLoader.class);
    }

    //获取当前加载器提供的任务工厂
    public final Job<Void, T> newFactory() {
        // Whatever stage is current decides the factory; from ParentLoader this starts a task, and
        // while a TaskLoader is current it returns the Job waiting on the running task.
        return loaders.current().createFactory();
    }

    //获取加载结果
    public final T getResult() {
        return (T) loaders.current().loadResult();
    }

    //判断当前加载结果是否就绪可用
    public final boolean isReady() {
        return loaders.current().isReady();
    }

}
