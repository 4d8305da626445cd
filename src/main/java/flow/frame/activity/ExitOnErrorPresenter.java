/*
 * Presenter that passes onCreate to its children, logs, and then finishes the host activity
 * straight away.
 */
package flow.frame.activity;

import android.os.Bundle;

import flow.frame.util.Logger;

public class ExitOnErrorPresenter extends ActivityPresenter {
    public static final String TAG2 = ExitOnErrorPresenter.class.getSimpleName();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG2, "onCreate: 异常初始化状态，直接结束");
        activity.finish();
    }
}
