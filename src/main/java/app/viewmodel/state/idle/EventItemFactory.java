/*
 * Supplies EventItem view models; the JVM builds Holder's shared factory only when Holder is first
 * used.
 */
package app.viewmodel.state.idle;

import dagger.internal.Factory;

/**
 * Has no dependencies, so one shared instance serves every caller.
 */
public final class EventItemFactory implements Factory {
    @Override
    public Object get() {
        // A new EventItem is built on each call.
        return new EventItem();
    }

    public static final class Holder {
        public static final EventItemFactory instance = new EventItemFactory();
    }
}
