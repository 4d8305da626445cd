/*
 * Tests how AdRequester picks a task for a loaded ad and how its state machine moves between
 * prepare, loading and showing. The tests call isReady, onLoadResult, onLoadFail and reset
 * directly. A no-op launcher keeps any request from going out, and a listener records the failure
 * codes in the order they arrive. NamedTask lets each test choose which task claims an ad, which
 * one throws, and whether the ad is accepted.
 */
package flow.frame.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import flow.frame.ad.task.AdTask;
import flow.frame.api.Invoker;
import flow.frame.sdk.invoker.Request;
import flow.frame.sdk.invoker.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRequesterTest {

    /** A task that takes the ads equal to its name, and notes what it is handed back. */
    static final class NamedTask extends AdTask {
        final List<Object> handedBack = new ArrayList<>();
        /**
         * A test sets this to false to make the task refuse an ad it can run.
         */
        boolean accepts = true;

        NamedTask(String name) {
            super(name);
        }

        @Override
        public boolean canRun(Object ad) {
            if ("broken".equals(taskName)) {
                throw new IllegalStateException();
            }
            return taskName.equals(ad);
        }

        @Override
        public void run(AdRequester requester, Invoker.Invocation invocation) {
        }

        @Override
        public void onResult(AdRequester requester, Object ad) {
            handedBack.add(ad);
        }

        @Override
        public boolean accept(Object ad, AdRequester requester) {
            return accepts;
        }
    }

    private final List<Integer> failures = new ArrayList<>();
    private NamedTask first;
    private NamedTask second;
    private AdRequester requester;

    @Before
    public void setUp() {
        first = new NamedTask("a");
        // Both tasks share the name "a", so findOpt returning first shows that the earlier task
        // wins.
        second = new NamedTask("a");
        // The tasks are passed in this order, with "broken" ahead, so a lookup has to get past its
        // exception before it reaches first.
        requester = new AdRequester("test", RuntimeEnvironment.getApplication(), null, 7,
                new NamedTask("broken"), first, second);
        // With this launcher, entering loading sends nothing, and the tests supply each outcome
        // themselves.
        requester.launcher = new AdRequester.AdLauncher() {
            @Override
            public void launch(Request request, AdRequester requester) {
            }
        };
        requester.addListener(new AdRequester.AdListener() {
            @Override
            public void onFailed(AdRequester requester, int error) {
                failures.add(error);
            }
        });
    }

    @Test
    public void findOptTakesTheFirstTaskThatCanRunAndSkipsOnesThatThrow() {
        // For "a", broken throws and is skipped, then first matches before second. For "b", no
        // task matches, so the result is null.
        assertSame(first, requester.findOpt("a"));
        assertNull(requester.findOpt("b"));
    }

    @Test
    public void aResultOutsideLoadingGoesBackToItsTask() {
        // isReady was never called, so the requester is still in prepare. The test expects a
        // result here to go back to its task while the state stays in prepare.
        requester.onLoadResult(false, new Result("a"));
        assertTrue(requester.stateMachine.current() instanceof AdPrepareState);
        assertEquals(1, first.handedBack.size());
    }

    @Test
    public void aFailedOrRefusedLoadReturnsToPrepare() {
        // From prepare, isReady is expected to return true and move the requester into loading.
        assertTrue(requester.isReady());
        assertTrue(requester.stateMachine.current() instanceof AdLoadingState);
        // Code 5 reaches the listener, and the requester falls back to prepare.
        requester.onLoadFail(5);
        assertTrue(requester.stateMachine.current() instanceof AdPrepareState);

        requester.isReady();
        // No task can run "unknown", so the test expects error -1.
        requester.onLoadResult(false, new Result("unknown"));
        requester.isReady();
        first.accepts = false;
        // first can run "a" but refuses it, which gives error -2. The refused ad goes back to
        // first, which is its only hand-back in this test.
        requester.onLoadResult(false, new Result("a"));
        assertTrue(requester.stateMachine.current() instanceof AdPrepareState);
        assertEquals(1, first.handedBack.size());
        assertEquals("[5, -1, -2]", failures.toString());
    }

    @Test
    public void resetFromShowingHandsTheAdBackAndPreparesAgain() {
        requester.isReady();
        // This time first accepts the ad, so the requester moves on to showing with "a" as its
        // show info.
        requester.onLoadResult(false, new Result("a"));
        assertTrue(requester.isShowing());
        assertEquals("a", requester.getShowInfo().ad);
        // The test expects reset from showing to return true, give the ad back to its task, clear
        // the show info and return to prepare.
        assertTrue(requester.reset());
        assertTrue(requester.stateMachine.current() instanceof AdPrepareState);
        assertEquals(1, first.handedBack.size());
        assertNull(requester.getShowInfo());
    }
}
