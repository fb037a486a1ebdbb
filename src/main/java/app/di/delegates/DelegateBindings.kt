package app.di.delegates

import dagger.Module

/**
 * Module of the socket message router, which MessageRouterFactory provides.
 */
@Module
class DelegateBindings
