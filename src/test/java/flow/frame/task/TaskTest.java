/*
 * Tests Job and Task. A job runs off the test thread, and its callbacks arrive on the main looper
 * in the order start, then success or error, then finish. A task bound to a LifecycleDispatcher is
 * cancelled when that dispatcher is destroyed, and its bound callback is dropped. A LoaderHolder
 * keeps a successful result and runs the job again after a failure. The recorder appends every
 * callback to the shared events list, which the assertions compare as a string.
 */
package flow.frame.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import flow.frame.activity.LifecycleDispatcher;
import flow.frame.task.loader.LoaderHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private final List<String> events = new ArrayList<>();

    private final Task.Callback<String> recorder = new Task.Callback<String>() {
        @Override public void onStart() { events.add("start"); }
        @Override public void onSuccess(String result) { events.add("success " + result); }
        @Override public void onError(Throwable error) { events.add("error " + error.getClass().getSimpleName()); }
        @Override public void onFinish() { events.add("finish"); }
    };

    /**
     * Polls at most 300 times at 10 ms each, about 3 s in total, draining the main looper so
     * posted callbacks can run. It returns quietly on timeout and leaves the failure to the
     * assertion that follows.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aJobRunsOnThePoolAndReachesItsCallbacks() throws Exception {
        // A one-element array lets the anonymous job pass the name of its worker thread back out.
        final String[] thread = new String[1];
        new Job<Void, String>() {
            @Override
            public String run(Void param) {
                thread[0] = Thread.currentThread().getName();
                return "done";
            }
        }.newTask().addCallback(recorder).start();
        awaitEvents(3);
        assertEquals("[start, success done, finish]", events.toString());
        // Shows the job ran on a different thread from the test.
        assertNotEquals(Thread.currentThread().getName(), thread[0]);
    }

    @Test
    public void aFailingJobReportsItsErrorThenFinishes() throws Exception {
        new Job<Void, String>() {
            @Override
            public String run(Void param) throws Exception {
                // The test expects this exception to reach onError unchanged, so its simple name
                // is IOException.
                throw new java.io.IOException();
            }
        }.newTask().addCallback(recorder).start();
        awaitEvents(3);
        assertEquals("[start, error IOException, finish]", events.toString());
    }

    @Test
    public void aBoundTaskIsCancelledWithItsLifecycleAndDropsItsCallbacks() throws Exception {
        // The latch keeps the job running until after the page is destroyed. The 2 s limit on
        // await ends the job even if the latch is never released.
        final CountDownLatch release = new CountDownLatch(1);
        Task<Void, Void, String> task = new Job<Void, String>() {
            @Override
            public String run(Void param) throws Exception {
                release.await(2, TimeUnit.SECONDS);
                return "late";
            }
        }.newTask();
        task.addCallback(recorder);
        LifecycleDispatcher page = new LifecycleDispatcher();
        final List<String> bound = new ArrayList<>();
        // The callback given to withCallback belongs to the binding. The recorder added earlier
        // belongs to the task itself.
        task.bindTo(page).withCallback(new EmptyCallback<String>() {
            @Override
            public void onError(Throwable error) {
                bound.add("error");
            }
        }).start();
        // The page is destroyed while the job is still blocked. The test expects the recorder to
        // get a TaskException instead of "late", and the bound callback to get nothing at all.
        page.onDestroy();
        release.countDown();
        awaitEvents(3);
        assertEquals("[start, error TaskException, finish]", events.toString());
        assertTrue(bound.isEmpty());
    }

    @Test
    public void aLoaderHolderKeepsAFinishedResultAndRetriesAFailedTask() throws Exception {
        // Counts runs: run 1 throws, and run 2 returns "result 2".
        final AtomicInteger runs = new AtomicInteger();
        LoaderHolder<String> holder = new Job<Void, String>() {
            @Override
            public String run(Void param) throws Exception {
                if (runs.incrementAndGet() == 1) {
                    throw new java.io.IOException();
                }
                return "result " + runs.get();
            }
        }.newLoader("test");

        // the first factory waits for the failed task and gives null
        assertEquals(null, holder.newFactory().run(null));
        // Draining the looper lets the failure settle before the holder is checked for a result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, holder.getResult());

        // After the failure, a new factory is expected to start the job again, so the holder is
        // not ready while run 2 is in flight.
        holder.newFactory();
        assertFalse(holder.isReady());
        for (int i = 0; i < 300 && holder.getResult() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("result 2", holder.getResult());
        // A factory made after success returns the kept result without running the job again, so
        // runs stays at 2.
        assertEquals("result 2", holder.newFactory().run(null));
        assertEquals(2, runs.get());
    }
}
