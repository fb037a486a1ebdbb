package app.di.delegates

import dagger.Module

/**
 * Module of the socket state machine, which StatesFactory provides.
 */
@Module
class StatesModule
