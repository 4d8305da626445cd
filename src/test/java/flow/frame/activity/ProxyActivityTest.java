/*
 * Robolectric tests of ProxyActivity, an activity that builds the presenter named in its intent
 * and hands it the activity's lifecycle. The first test opens the cash-out page through the core
 * singleton, checks how the page and its view component are wired, and waits for the error toast.
 * The other tests cover four cases: an unknown presenter class finishing the activity, back
 * presses passing through registered callbacks, and component lookup by interface. The static
 * calls list is shared between BackPage and the back-press test.
 */
package flow.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cs.bd.luckydog.core.InitParams;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.cashout.CashOutActivity;
import com.cs.bd.luckydog.core.activity.cashout.CashOutViewContract;

import flow.frame.core.IntentRouter;
import flow.frame.util.func.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    /**
     * setup() drives the activity through create, start, postCreate, resume and visible, so every
     * test gets a page that is already resumed.
     */
    private static ActivityController<ProxyActivity> open(Intent intent) {
        return Robolectric.buildActivity(ProxyActivity.class, intent).setup();
    }

    @Test
    public void openCashOutHostsThePageWithItsComponentsAttachedAndLive() {
        Application app = RuntimeEnvironment.getApplication();
        // openCashOut reads these two fields, so both are set directly before it is called.
        LuckyDogCore.getInstance().context = app;
        LuckyDogCore.getInstance().config = new InitParams();
        LuckyDogCore.getInstance().openCashOut();
        // Robolectric records activity starts instead of performing them, so the intent
        // openCashOut sent is taken from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();

        ProxyActivity activity = open(intent).get();
        CashOutActivity page = (CashOutActivity) activity.getPresenter();
        assertSame(activity, page.activity);
        CashOutViewContract view = page.getComponent(CashOutViewContract.class);
        // The view component looked up by interface is expected to be a ComponentPresenter whose
        // host is the page itself.
        assertSame(page, ((ComponentPresenter) view).host);
        assertNotNull(activity.findViewById(R.id.iv_btn));
        // resumed: the presenter asked the (absent) server for the cash and reported the failure
        shadowOf(Looper.getMainLooper()).idle();
        // The toast can come from work finished off the main thread, so the main looper is drained
        // up to 100 times, yielding in between, until a toast shows up.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPresenterThatCannotBeMadeFinishesTheActivity() {
        // The presenter extra names a class that does not exist, so it cannot be instantiated.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra(IntentRouter.EXTRA_PRESENTER, "no.such.Presenter");
        ProxyActivity activity = open(intent).get();
        assertTrue(activity.getPresenter() instanceof ExitOnErrorPresenter);
        assertTrue(activity.isFinishing());
    }

    /**
     * Records callback names in call order. The back test's expected strings assume it starts
     * empty, because nothing clears it between presses.
     */
    static final List<String> calls = new ArrayList<>();

    /** A page whose back callbacks note their calls; the one named "take" takes the press. */
    public static final class BackPage extends ActivityPresenter {
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Callbacks are registered in this order, and the test expects them to be asked in the
            // same order.
            for (final String name : new String[]{"first", "take", "last"}) {
                addCallback(new Callback<Void, Boolean>() {
                    @Override
                    public Boolean call(Void param) {
                        calls.add(name);
                        // Trace: on the first press, first adds (size 1) and gives false, then
                        // take adds (size 2) and gives true because 2 < 3, so the press stops
                        // there. On the second press, first (size 3) gives false, take (size 4)
                        // gives false, and last (size 5) gives false, so nothing takes the press
                        // and the activity finishes.
                        return "take".equals(name) && calls.size() < 3;
                    }
                });
            }
        }
    }

    @Test
    public void backGoesThroughTheCallbacksInOrderUntilOneTakesIt() {
        ActivityPresenter.createIntent(RuntimeEnvironment.getApplication(), BackPage.class);
        // IntentRouter.createIntent puts BackPage in the presenter extra, so ProxyActivity builds
        // that page.
        ProxyActivity activity = open(IntentRouter.createIntent(RuntimeEnvironment.getApplication(), BackPage.class)).get();
        activity.onBackPressed();
        assertEquals("[first, take]", calls.toString());
        assertFalse(activity.isFinishing());

        // The second press runs the whole chain again from the first callback.
        activity.onBackPressed();
        assertEquals("[first, take, first, take, last]", calls.toString());
        assertTrue(activity.isFinishing());
    }

    /**
     * No component of the page implements this interface.
     */
    interface Missing {
    }

    /**
     * A lookup by the Missing interface must give null. A lookup by a class such as Object must
     * throw IllegalArgumentException, which is what the test expects.
     */
    @Test(expected = IllegalArgumentException.class)
    public void componentsAreFoundByInterfaceOnly() {
        Intent intent = IntentRouter.createIntent(RuntimeEnvironment.getApplication(), CashOutActivity.class);
        CashOutActivity page = (CashOutActivity) open(intent).get().getPresenter();
        assertNull(page.getComponent(Missing.class));
        page.getComponent(Object.class);
    }
}
