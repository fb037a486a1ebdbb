/*
 * Supplies UploadingFileViewModel with no inputs; the JVM builds Holder's single factory the first
 * time Holder is used.
 */
package app.viewmodel.state.group.epsilon.one;

import dagger.internal.Factory;

/**
 * Has no dependencies; one shared instance builds a new UploadingFileViewModel per call.
 */
public final class UploadingFileViewModelFactory implements Factory {
    @Override
    public Object get() {
        return new UploadingFileViewModel();
    }

    public static final class Holder {
        public static final UploadingFileViewModelFactory instance = new UploadingFileViewModelFactory();
    }
}
