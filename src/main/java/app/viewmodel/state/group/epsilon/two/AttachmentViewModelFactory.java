/*
 * Supplies AttachmentViewModel with no inputs; the JVM builds Holder's single factory the first
 * time Holder is used.
 */
package app.viewmodel.state.group.epsilon.two;

import dagger.internal.Factory;

/**
 * Has no dependencies; one shared instance builds a new AttachmentViewModel per call.
 */
public final class AttachmentViewModelFactory implements Factory {
    @Override
    public Object get() {
        return new AttachmentViewModel();
    }

    public static final class Holder {
        public static final AttachmentViewModelFactory instance = new AttachmentViewModelFactory();
    }
}
