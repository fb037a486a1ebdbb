/*
 * Declares the application-wide Dagger component, scoped as a singleton and built from six
 * modules. The interface declares no provision or injection methods, so nothing in the graph is
 * reachable through it.
 */
package app.di;

import app.di.module.AppModule;
import app.di.module.CoreModule;
import app.di.module.LoggingModule;
import app.di.module.PlaceholderModule;
import app.di.module.RepositoryModule;
import app.di.module.UiModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                AppModule.class,       // provides SdkContext, Schedulers
                CoreModule.class,
                LoggingModule.class,   // provides HttpLoggingInterceptor
                RepositoryModule.class,
                PlaceholderModule.class,
                UiModule.class
        }
)
public interface AppComponent2 {

}
