/*
 * Dagger factory that builds a new EventLogger on every get(), around the LogStore its provider
 * returns at that moment.
 */
package app.logs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventLoggerFactory implements Factory {
    public final Provider<LogStore> logsRepositoryProvider;

    @Override
    public Object get() {
        return new EventLogger(this.logsRepositoryProvider.get());
    }

    public EventLoggerFactory(Provider<LogStore> logsRepositoryProvider) {
        this.logsRepositoryProvider = logsRepositoryProvider;
    }
}
