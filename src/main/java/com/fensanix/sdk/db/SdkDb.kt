/*
 * Declares the Room database; agentDao is its only DAO.
 */
package com.fensanix.sdk.db

import androidx.room.RoomDatabase
import app.data.agent.AgentDao

/**
 * Built by Room from [SdkDb_Impl].
 */
abstract class SdkDb : RoomDatabase() {
    abstract fun agentDao(): AgentDao
}
