/*
 * Observes live data carrying a Resource and hands the callback a ResourceScope wrapping it. A
 * second scope over the same resource then runs the remover handlers.
 */
package app.livedata2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.resource.ResourceScope;
import kotlin.jvm.functions.Function1;

public final class LiveDataObserver implements Observer {
    public final Function1 callback;
    public final LiveData liveData;

    public LiveDataObserver(Function1 callback, LiveData liveData) {
        this.callback = callback;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        ResourceScope wrapper = new ResourceScope<>(resource);
        // The callback runs before the wrapper's handle call, so whatever handlers it registers on
        // the wrapper are in place when handling happens.
        this.callback.invoke(wrapper);
        // A second handler detaches this observer from the live data once the resource is handled.
        new ResourceScope<>(resource).onSuccess(new ObserverRemover(this.liveData, this)).onError(new StringObserverRemover(this.liveData, this)).handle();
        // This runs after the remover scope has already been handled.
        wrapper.handle();
    }
}
