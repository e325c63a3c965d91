/*
 * Room database implementation backing a single message table, with a lazily created DAO for it.
 * createOpenHelper wraps a schema delegate in a RoomOpenHelper and asks the configured factory for
 * a helper on the file "app_database". The delegate creates, drops and validates the table and
 * forwards lifecycle events to the registered callbacks. onOpen stores the opened database in
 * mDatabase and starts the invalidation tracker that createInvalidationTracker set up.
 * clearAllTables empties the table in a transaction, then checkpoints and vacuums.
 */
package ls.co.ace.aceloyaltyapp.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO;
import ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO_Impl;

/**
 * Database with the single table ACEConnectMessage, stored in the file "app_database" at schema
 * version 3.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Null until the first pushNotificationMessages call. It is volatile so the unlocked null
     * check there sees a fully built instance.
     */
    private volatile ACEConnectMessageDAO _aCEConnectMessageDAO;

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, so clearing never blocks the UI.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `ACEConnectMessage`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful ran; otherwise the delete is rolled back.
            // The checkpoint and VACUUM below still run either way.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller still
            // holds an outer transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are passed, so only writes to ACEConnectMessage invalidate
        // observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ACEConnectMessage");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 3 is the schema version handed to the open helper callback below, as in @Database.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The types and nullability here must match the columns checked in
                // onValidateSchema: uid and timestamp are NOT NULL, while readAt, type and payload
                // may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ACEConnectMessage` (`uid` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `readAt` INTEGER, `type` TEXT, `payload` TEXT, PRIMARY KEY(`uid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 holds the schema identity hash that RoomOpenHelper compares
                // on open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6304a2cefbf1527adfe824abb22fca77')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on destructive migration. The table is dropped before callbacks hear of it,
                // and a null mCallbacks means none are registered.
                db.execSQL("DROP TABLE IF EXISTS `ACEConnectMessage`");
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Assigned before the tracker and callbacks run, so they see the open database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops the FTS content sync triggers (names starting room_fts_content_sync_).
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, type, notNull, primary key position, default value
                // and origin. uid has position 1 as the sole primary key column, and the rest have
                // 0.
                HashMap map = new HashMap(5);
                map.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                map.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                map.put("readAt", new TableInfo.Column("readAt", "INTEGER", false, 0, null, 1));
                map.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                map.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, 1));
                HashSet expectedForeignKeys = new HashSet(0);
                // Empty sets mean the table must have no foreign keys or indices; adding an index
                // in the DDL alone would fail validation.
                HashSet expectedIndices = new HashSet(0);
                TableInfo expected = new TableInfo("ACEConnectMessage", map, expectedForeignKeys, expectedIndices);
                TableInfo found = TableInfo.read(db, "ACEConnectMessage");
                // TableInfo equality compares columns, foreign keys and indices, so for example a
                // readAt column declared NOT NULL would mismatch.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "ACEConnectMessage(ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The identity hash is the one createAllTables stores in room_master_table.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, delegate, "6304a2cefbf1527adfe824abb22fca77");
        Context context = configuration.context;
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name("app_database").callback(callback).build());
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations exist, so the list is empty and the spec set below is empty too.
        return new ArrayList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Tells Room which type converters the DAO implementation needs, keyed by the DAO
        // interface.
        map.put(ACEConnectMessageDAO.class, ACEConnectMessageDAO_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public ACEConnectMessageDAO pushNotificationMessages() {
        ACEConnectMessageDAO aceConnectMessageDAO;
        // The fast path reads the field once it is set, without taking the lock.
        if (this._aCEConnectMessageDAO != null) {
            return this._aCEConnectMessageDAO;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads racing on the first call still create
            // only one DAO.
            if (this._aCEConnectMessageDAO == null) {
                this._aCEConnectMessageDAO = new ACEConnectMessageDAO_Impl(this);
            }
            aceConnectMessageDAO = this._aCEConnectMessageDAO;
        }
        return aceConnectMessageDAO;
    }
}
