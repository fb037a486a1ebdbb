/*
 * Keeps the starting SdkContext, which the SdkContext and ChatStorage factories read directly.
 */
package app.di.module;

import dagger.Module;

import app.sdk.SdkContext;

/**
 * Holds the SdkContext the SDK was started with.
 */
@Module
public final class AppModule {
    public final SdkContext sdkContext;

    public AppModule(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }
}
