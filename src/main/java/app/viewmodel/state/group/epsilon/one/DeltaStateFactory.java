package app.viewmodel.state.group.epsilon.one;

import dagger.internal.Factory;

/**
 * Has no dependencies; one shared instance builds a new provider per call.
 */
public final class DeltaStateFactory implements Factory {
    @Override
    public Object get() {
        return new EighthViewModelProvider();
    }

    public static final class Holder {
        public static final DeltaStateFactory instance = new DeltaStateFactory();
    }
}
