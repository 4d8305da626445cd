/*
 * StateMachine of Entry states, whose final onEnter hands the switch argument to onStart. switchTo
 * here passes no argument, so onStart gets null.
 */
package flow.frame.util;

import flow.frame.util.callback.Initializer;

/**
 * A StateMachine whose entries are started with the switch argument.
 */
public class Switcher<E extends Switcher.Entry> extends StateMachine<E> {

    public Switcher(Initializer initializer) {
        super(initializer);
    }

    public final <T extends E> T switchTo(Class<T> type) {
        return setState(type);
    }

    public abstract static class Entry extends StateMachine.State {
        @Override
        public final void onEnter(Object arg) {
            onStart(arg);
        }

        public void onStart(Object params) {
        }
    }
}
