/*
 * Counts down in one-second steps and writes the remaining whole seconds into the owner's
 * Disconnected state. At the end it writes zero and clears the owner's timer field.
 */
package app.timer;

import android.os.CountDownTimer;

import org.jetbrains.annotations.NotNull;

import app.chat.connection.ConnectionState;
import app.chat.connection.ConnectionState.Disconnected;

// Ticks once per second and publishes the remaining seconds while disconnected.
public final class TickingTimer extends CountDownTimer {
    public final StateLiveData owner;

    public TickingTimer(@NotNull StateLiveData owner, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.owner = owner;
    }

    public final void updateRemaining(long millisUntilFinished) {
        ConnectionState state = this.owner.getValue();
        if (state instanceof Disconnected) {
            // Integer division floors, so 4999 ms left publishes 4. Any other state is left
            // untouched, so ticks after reconnecting do nothing.
            StateLiveData.postState(this.owner, ((Disconnected) state).copy(((Disconnected) state).getTimeToReconnect(), millisUntilFinished / 1000));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.updateRemaining(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        this.updateRemaining(0L);
        this.owner.timer = null;
    }
}
