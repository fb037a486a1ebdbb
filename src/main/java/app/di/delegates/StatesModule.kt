package app.di.delegates

import dagger.Module

/**
 * Module of the socket state machine, which StateMachineFactory provides.
 */
@Module
class StatesModule
