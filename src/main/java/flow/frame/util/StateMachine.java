/*
 * Keeps one current state and replaces it on each setState. The new state is built by reflection,
 * linked to the machine and passed to the initializer. Only after that is the old state exited and
 * the new one entered with the argument. States switch their own machine through switchTo.
 */
package flow.frame.util;

import flow.frame.util.callback.Initializer;

/**
 * Holds one current state. Each switch exits the current state, creates the next one, runs the
 * initializer on it and enters it with the switch argument.
 */
public class StateMachine<S extends StateMachine.State> {

    private final Initializer<S> initializer;
    private S current;

    public StateMachine(Initializer<S> initializer) {
        this.initializer = initializer;
    }

    public final <T extends S> T setState(Class<T> type) {
        return setState(type, null);
    }

    @SuppressWarnings("unchecked")
    public final <T extends S> T setState(Class<T> type, Object arg) {
        T next;
        try {
            // setAccessible allows private no-argument constructors. A class without one ends in
            // IllegalStateException, and since this comes before onExit the current state stays as
            // it was.
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            next = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to create " + type, e);
        }
        ((State) next).machine = this;
        if (initializer != null) {
            initializer.init(next);
        }
        S previous = current;
        if (previous != null) {
            previous.onExit();
        }
        // current is set before onEnter, so a state that switches again inside onEnter exits
        // itself and the later state wins. setState still returns the state it created here.
        current = next;
        next.onEnter(arg);
        return next;
    }

    public final S current() {
        return current;
    }

    public final S getState() {
        return current;
    }

    public abstract static class State {
        /**
         * Set by setState before the initializer runs; switchTo works only on states a machine
         * created.
         */
        StateMachine machine;

        @SuppressWarnings("unchecked")
        public final <T extends State> T switchTo(Class<T> type) {
            return (T) machine.setState(type, null);
        }

        @SuppressWarnings("unchecked")
        public final <T extends State> T switchTo(Class<T> type, Object arg) {
            return (T) machine.setState(type, arg);
        }

        public void onEnter(Object arg) {
        }

        public void onExit() {
        }
    }
}
