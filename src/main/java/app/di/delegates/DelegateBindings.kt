package app.di.delegates

import dagger.Module

/**
 * Module of the socket message router, which DelegatesFactory provides.
 */
@Module
class DelegateBindings
