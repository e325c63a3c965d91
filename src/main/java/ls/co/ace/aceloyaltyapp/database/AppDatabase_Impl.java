package ls.co.ace.aceloyaltyapp.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.t_2;
import androidx.room.u_2;

import builders.GrowableList;
import builders.GrowableListIterator;
import builders.GrowableMap;
import builders.GrowableSet;

import checks.NullChecks;

import collections.EmptyMapHolder;
import collections.ListBuilding;
import collections.SetBuilding;

import dbutil.Closing;
import dbutil.SchemaReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO;
import ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO_Impl;

import opening.OpenHelperCallback;

import schema.ColumnInfo;
import schema.ForeignKeyInfo;
import schema.ForeignKeyMapping;
import schema.IndexInfo;
import schema.TableSchema;

import sqlite.SqlDatabase;
import sqlite.SqlOpenHelper;

import sqliteimpl.PlatformOpenHelper;

import support.CallbackErrors;

import text.TextMatching;

/**
 * Database with the single table ACEConnectMessage, stored in the file "app_database" at schema
 * version 2.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked first read in pushNotificationMessages sees a fully built DAO.
     */
    private volatile ACEConnectMessageDAO _aCEConnectMessageDAO;

    @Override
    public void clearAllTables() {
        // Deleting every row and vacuuming can be slow, so this must not run on the main thread.
        super.assertNotMainThread();
        SqlDatabase writableDatabase = ((PlatformOpenHelper) super.getOpenHelper()).getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execute("DELETE FROM `ACEConnectMessage`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpointing after the transaction ends writes the deletions from the WAL back into
            // the main file before VACUUM.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while an enclosing transaction
            // is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execute("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views; only ACEConnectMessage is tracked for invalidation.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ACEConnectMessage");
    }

    @Override
    public SqlOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 2 is the schema version handed to the open helper callback below.
        t_2 delegate = new t_2(2) {
            @Override
            public void createAllTables(SqlDatabase db) {
                db.execute("CREATE TABLE IF NOT EXISTS `ACEConnectMessage` (`uid` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `readAt` INTEGER, `type` TEXT, `payload` TEXT, PRIMARY KEY(`uid`))");
                db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps exactly one hash row. The hash has
                // to change whenever the CREATE statement above changes.
                db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6304a2cefbf1527adfe824abb22fca77')");
            }

            @Override
            public void dropAllTables(SqlDatabase db) {
                db.execute("DROP TABLE IF EXISTS `ACEConnectMessage`");
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        throw CallbackErrors.callbackError(it);
                    }
                }
            }

            @Override
            public void onCreate(SqlDatabase db) {
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        throw CallbackErrors.callbackError(it);
                    }
                }
            }

            @Override
            public void onOpen(SqlDatabase db) {
                // mDatabase is set before the invalidation tracker is initialised with the same
                // connection.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        throw CallbackErrors.callbackError(it);
                    }
                }
            }

            @Override
            public void onPostMigrate(SqlDatabase db) {
            }

            @Override
            public void onPreMigrate(SqlDatabase db) throws IOException {
                NullChecks.checkParameter(db, "db");
                GrowableList triggerNames = ListBuilding.newBuilder();
                // All names are read and the cursor closed before any DROP runs, so sqlite_master
                // is not altered under an open cursor.
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggerNames.add(cursor.getString(0));
                    }
                } catch (Throwable e) {
                    // On failure the cursor is closed and the original exception still propagates.
                    try {
                        throw e;
                    } finally {
                        Closing.closeFinally(cursor, e);
                    }
                }
                cursor.close();
                ListIterator iterator = ListBuilding.build(triggerNames).listIterator(0);
                while (true) {
                    GrowableListIterator triggers = (GrowableListIterator) iterator;
                    if (!triggers.hasNext()) {
                        return;
                    }
                    String triggerName = (String) triggers.next();
                    NullChecks.checkExpression(triggerName, "triggerName");
                    // Only triggers with this prefix are dropped; all other triggers are kept.
                    if (TextMatching.startsWith(triggerName, "room_fts_content_sync_")) {
                        db.execute("DROP TRIGGER IF EXISTS ".concat(triggerName));
                    }
                }
            }

            @Override
            public u_2 onValidateSchema(SqlDatabase db) throws IOException {
                HashMap map = new HashMap(5);
                // Only uid is in the primary key, at position 1. readAt, type and payload allow
                // null.
                map.put("uid", new ColumnInfo("uid", "INTEGER", true, 1, null, 1));
                map.put("timestamp", new ColumnInfo("timestamp", "INTEGER", true, 0, null, 1));
                map.put("readAt", new ColumnInfo("readAt", "INTEGER", false, 0, null, 1));
                map.put("type", new ColumnInfo("type", "TEXT", false, 0, null, 1));
                map.put("payload", new ColumnInfo("payload", "TEXT", false, 0, null, 1));
                // The entity declares no foreign keys or indices, so the sets read from the file
                // must also be empty to match.
                HashSet expectedForeignKeys = new HashSet(0);
                HashSet expectedIndices = new HashSet(0);
                TableSchema expected = new TableSchema(map, expectedForeignKeys, expectedIndices);
                NullChecks.checkParameter(db, "database");

                Cursor columnCursor = db.query("PRAGMA table_info(`ACEConnectMessage`)");
                Map columns;
                try {
                    if (columnCursor.getColumnCount() <= 0) {
                        columns = EmptyMapHolder.INSTANCE;
                    } else {
                        int nameColumn = columnCursor.getColumnIndex("name");
                        int typeColumn = columnCursor.getColumnIndex("type");
                        int notNullColumn = columnCursor.getColumnIndex("notnull");
                        int primaryKeyColumn = columnCursor.getColumnIndex("pk");
                        int defaultValueColumn = columnCursor.getColumnIndex("dflt_value");
                        GrowableMap columnBuilder = new GrowableMap();
                        while (columnCursor.moveToNext()) {
                            String name = columnCursor.getString(nameColumn);
                            String type = columnCursor.getString(typeColumn);
                            boolean notNull = columnCursor.getInt(notNullColumn) != 0;
                            // 0 for a column outside the primary key, otherwise its 1-based
                            // position in the key; uid gives 1.
                            int primaryKeyPosition = columnCursor.getInt(primaryKeyColumn);
                            String defaultValue = columnCursor.getString(defaultValueColumn);
                            NullChecks.checkExpression(name, "name");
                            NullChecks.checkExpression(type, "type");
                            columnBuilder.put(name, new ColumnInfo(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                        }
                        columns = columnBuilder.build();
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Closing.closeFinally(columnCursor, e);
                    }
                }
                columnCursor.close();

                Cursor foreignKeyCursor = db.query("PRAGMA foreign_key_list(`ACEConnectMessage`)");
                GrowableSet foreignKeys;
                try {
                    int idColumn = foreignKeyCursor.getColumnIndex("id");
                    int seqColumn = foreignKeyCursor.getColumnIndex("seq");
                    int tableColumn = foreignKeyCursor.getColumnIndex("table");
                    int onDeleteColumn = foreignKeyCursor.getColumnIndex("on_delete");
                    int onUpdateColumn = foreignKeyCursor.getColumnIndex("on_update");
                    List mappings = SchemaReader.readForeignKeyMappings(foreignKeyCursor);
                    // Reading the mappings walks the cursor, so it is rewound before the rows are
                    // read again.
                    foreignKeyCursor.moveToPosition(-1);
                    GrowableSet foreignKeyBuilder = new GrowableSet();
                    while (foreignKeyCursor.moveToNext()) {
                        // Each foreign key is described once, on its row with sequence 0
                        if (foreignKeyCursor.getInt(seqColumn) != 0) {
                            continue;
                        }
                        int id = foreignKeyCursor.getInt(idColumn);
                        ArrayList fromColumns = new ArrayList();
                        ArrayList toColumns = new ArrayList();
                        ArrayList keyMappings = new ArrayList();
                        // A key over several columns has one row per column sharing the same id. A
                        // key with id 0 over two columns has rows with seq 0 and 1 and yields two
                        // from/to pairs.
                        for (Object item : mappings) {
                            if (((ForeignKeyMapping) item).id == id) {
                                keyMappings.add(item);
                            }
                        }
                        for (Object item : keyMappings) {
                            ForeignKeyMapping mapping = (ForeignKeyMapping) item;
                            fromColumns.add(mapping.from);
                            toColumns.add(mapping.to);
                        }
                        String table = foreignKeyCursor.getString(tableColumn);
                        NullChecks.checkExpression(table, "cursor.getString(tableColumnIndex)");
                        String onDelete = foreignKeyCursor.getString(onDeleteColumn);
                        NullChecks.checkExpression(onDelete, "cursor.getString(onDeleteColumnIndex)");
                        String onUpdate = foreignKeyCursor.getString(onUpdateColumn);
                        NullChecks.checkExpression(onUpdate, "cursor.getString(onUpdateColumnIndex)");
                        foreignKeyBuilder.add(new ForeignKeyInfo(table, onDelete, onUpdate, fromColumns, toColumns));
                    }
                    foreignKeys = SetBuilding.build(foreignKeyBuilder);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Closing.closeFinally(foreignKeyCursor, e);
                    }
                }
                foreignKeyCursor.close();

                Cursor indexCursor = db.query("PRAGMA index_list(`ACEConnectMessage`)");
                // Indices stay null when a needed column or one of the indices cannot be read
                GrowableSet indices = null;
                try {
                    int nameColumn = indexCursor.getColumnIndex("name");
                    int originColumn = indexCursor.getColumnIndex("origin");
                    int uniqueColumn = indexCursor.getColumnIndex("unique");
                    // If any of these columns is missing, indices stays null.
                    if (nameColumn != -1 && originColumn != -1 && uniqueColumn != -1) {
                        GrowableSet indexBuilder = new GrowableSet();
                        boolean allRead = true;
                        while (indexCursor.moveToNext()) {
                            // Only indices created with CREATE INDEX (origin "c") are compared.
                            // Those from UNIQUE or PRIMARY KEY constraints are skipped.
                            if (!"c".equals(indexCursor.getString(originColumn))) {
                                continue;
                            }
                            String name = indexCursor.getString(nameColumn);
                            boolean unique = indexCursor.getInt(uniqueColumn) == 1;
                            NullChecks.checkExpression(name, "name");
                            IndexInfo index = SchemaReader.readIndex(db, name, unique);
                            // One unreadable index stops the loop and leaves the whole index set
                            // null.
                            if (index == null) {
                                allRead = false;
                                break;
                            }
                            indexBuilder.add(index);
                        }
                        if (allRead) {
                            indices = SetBuilding.build(indexBuilder);
                        }
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Closing.closeFinally(indexCursor, e);
                    }
                }
                indexCursor.close();

                TableSchema found = new TableSchema(columns, foreignKeys, indices);
                // On mismatch the message lists both schemas and the flag is false, which fails
                // the open.
                if (!expected.equals(found)) {
                    return new u_2("ACEConnectMessage(ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage).\n Expected:\n" + expected + "\n Found:\n" + found, false);
                }
                return new u_2(null, true);
            }
        };
        // The configuration is checked before its context is read.
        NullChecks.checkParameter(configuration, "configuration");
        int version = delegate.version;
        OpenHelperCallback callback = new OpenHelperCallback(0);
        callback.version = version;
        callback.configuration = configuration;
        callback.delegate = delegate;
        Context context = configuration.context;
        return new PlatformOpenHelper(context, "app_database", callback);
    }

    @Override
    public List<Object> getAutoMigrations(Map<Class<Object>, Object> map) {
        // No automatic migrations are declared, so both collections are empty.
        return new ArrayList();
    }

    @Override
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Lists the type converters the DAO needs, keyed by the DAO class.
        map.put(ACEConnectMessageDAO.class, ACEConnectMessageDAO_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public ACEConnectMessageDAO pushNotificationMessages() {
        ACEConnectMessageDAO aceConnectMessageDAO;
        if (this._aCEConnectMessageDAO != null) {
            return this._aCEConnectMessageDAO;
        }
        // The second check inside the lock makes sure only one DAO is created when threads race
        // past the first check.
        synchronized (this) {
            if (this._aCEConnectMessageDAO == null) {
                this._aCEConnectMessageDAO = new ACEConnectMessageDAO_Impl(this);
            }
            aceConnectMessageDAO = this._aCEConnectMessageDAO;
        }
        return aceConnectMessageDAO;
    }
}
