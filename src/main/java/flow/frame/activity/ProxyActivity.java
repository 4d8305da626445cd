package flow.frame.activity;

import flow.frame.core.IntentRouter;
import flow.frame.util.Logger;

/**
 * The activity IntentRouter opens: it creates the presenter class its intent names and attaches
 * it to itself. A presenter that can't be created is replaced by an ExitOnErrorPresenter.
 */
public class ProxyActivity extends AbsProxyActivity {

    private ActivityPresenter presenter;

    @Override
    public ActivityPresenter getPresenter() {
        if (presenter == null) {
            ActivityPresenter created;
            try {
                String name = getIntent().getStringExtra(IntentRouter.EXTRA_PRESENTER);
                created = (ActivityPresenter) Class.forName(name).newInstance();
            } catch (Throwable t) {
                Logger.w(TAG, "getPresenter: ", t);
                created = new ExitOnErrorPresenter();
            }
            presenter = created;
            created.attach(this, this);
        }
        return presenter;
    }
}
