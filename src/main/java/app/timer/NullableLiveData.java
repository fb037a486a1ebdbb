package app.timer;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;

public final class NullableLiveData<T> extends LiveData<T> {

    // Starts with an explicit null value so observers are notified right away.
    public NullableLiveData() {
        this.setValue(null);
    }

    /**
     * One shared Empty instance for use as a marker value.
     */
    @NotNull
    public static final Empty empty = new Empty();

    public static final class Empty {
    }
}
