/*
 * Holds the HTTP logging level that the interceptor factory reads; NONE logs nothing.
 */
package app.di.module;

import dagger.Module;

import okhttp3.logging.HttpLoggingInterceptor;

@Module
public final class LoggingModule {
    public static final HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

}
