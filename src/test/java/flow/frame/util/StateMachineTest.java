/*
 * Plain JUnit tests of StateMachine and Switcher, run without Robolectric. The expected event list
 * shows the order of each switch: the Initializer sees the new instance first, then the old state
 * exits, then the new state enters with the argument. A state may switch again from inside
 * onEnter. The static events list is cleared at the start of each test.
 */
package flow.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import flow.frame.util.callback.Initializer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StateMachineTest {
    static final List<String> events = new ArrayList<>();

    static class Idle extends StateMachine.State {
        @Override public void onEnter(Object arg) { events.add("enter idle " + arg); }
        @Override public void onExit() { events.add("exit idle"); }
    }

    static class Busy extends StateMachine.State {
        @Override public void onEnter(Object arg) {
            events.add("enter busy " + arg);
            // Switching from inside onEnter makes the Busy state that was just entered give way to
            // Idle straight away.
            if ("bounce".equals(arg)) {
                switchTo(Idle.class, "bounced");
            }
        }
        @Override public void onExit() { events.add("exit busy"); }
    }

    static class Step extends Switcher.Entry {
        @Override public void onStart(Object params) { events.add("start " + params); }
    }

    @Test
    public void eachSwitchExitsTheStateThenEntersANewInitializedOne() {
        events.clear();
        StateMachine<StateMachine.State> machine = new StateMachine<>(new Initializer<StateMachine.State>() {
            @Override
            public void init(StateMachine.State state) {
                events.add("init " + state.getClass().getSimpleName());
            }
        });
        Idle first = machine.setState(Idle.class);
        Busy busy = first.switchTo(Busy.class, 1);
        assertSame(busy, machine.current());
        // A switch to the same class still makes a fresh Busy (init Busy) and exits the old one.
        // The new Busy then bounces to Idle, so the events run exit busy, then enter idle bounced,
        // and the current state ends as an Idle.
        busy.switchTo(Busy.class, "bounce");
        assertTrue(machine.getState() instanceof Idle);
        assertEquals("[init Idle, enter idle null, init Busy, exit idle, enter busy 1, init Busy, exit busy, "
                + "enter busy bounce, init Idle, exit busy, enter idle bounced]", events.toString());
    }

    @Test
    public void aSwitcherStartsEachEntryItSwitchesTo() {
        events.clear();
        // The test expects an entry switched to without params to be started with null.
        Switcher<Step> switcher = new Switcher<>(null);
        Step step = switcher.switchTo(Step.class);
        assertSame(step, switcher.current());
        assertEquals("[start null]", events.toString());
    }
}
