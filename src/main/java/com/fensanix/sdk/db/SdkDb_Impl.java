/*
 * Room's implementation of the SDK database. createOpenHelper wires table creation, opening and
 * the schema identity into SQLite. createInvalidationTracker watches the agent table, and agentDao
 * hands out one AgentDao for the database's life. Schema version 1 has one table, agent, keyed by
 * id.
 */
package com.fensanix.sdk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.data.agent.AgentDao;
import app.data.agent.AgentDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SdkDb_Impl extends SdkDb {
    // Volatile so that the double-checked lazy setup in agentDao gives other threads a fully built
    // DAO.
    private volatile AgentDao _agentDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1. The identity hash agent-1 is written to Room's master table on create and
        // compared with it on each open, to detect a changed schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `agent` (`id` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `photo` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL(RoomMasterTable.createInsertQuery("agent-1"));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `agent`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open database and starts invalidation tracking; without it, queries
                // watching agent would not re-run after writes.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Reports every existing schema as valid, without checking its columns.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "agent-1", "agent-1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Only agent is tracked, with no view or shadow-table mappings.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "agent");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction that is ended in finally, so a failure rolls it
            // back and the transaction is still released.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `agent`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public AgentDao agentDao() {
        if (_agentDao == null) {
            synchronized (this) {
                if (_agentDao == null) {
                    _agentDao = new AgentDaoImpl(this);
                }
            }
        }
        return _agentDao;
    }
}
