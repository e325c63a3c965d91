/*
 * Persists ACEConnectMessage rows and reads them back for observers. The constructor builds an
 * insertion adapter and an update statement once. Each insert or setReadAt call reuses one of them
 * inside its own transaction, which commits only when the statement finishes without throwing. The
 * two reads each hold one query object for the life of their LiveData. They map cursor rows back
 * into messages or a single value, keeping SQL NULL as Java null. No converter classes are needed
 * because every column is read as a long or a string.
 */
package ls.co.ace.aceloyaltyapp.database.notificationMessages;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage;

/**
 * Room DAO for ACEConnectMessage rows. Writes run through CoroutinesRoom with the caller's
 * continuation. Reads are LiveData that query again whenever the aceConnectMessage table changes.
 */
public final class ACEConnectMessageDAO_Impl implements ACEConnectMessageDAO {
    /**
     * Database that supplies transactions, queries and the invalidation tracker for every method
     * here.
     */
    private final RoomDatabase __db;
    /**
     * Binds one message into the five-column INSERT OR REPLACE below; used only by insert.
     */
    private final EntityInsertionAdapter<ACEConnectMessage> __insertionAdapterOfACEConnectMessage;
    /**
     * Reusable UPDATE for setReadAt; it must be acquired before binding and released after use so
     * that the next call can take it.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetReadAt;

    public ACEConnectMessageDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfACEConnectMessage = new EntityInsertionAdapter<ACEConnectMessage>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, ACEConnectMessage value) {
                // Parameter positions 1 to 5 follow the column order in createQuery. uid and
                // timestamp are bound directly, while readAt, type and payload bind SQL NULL when
                // they are null.
                statement.bindLong(1, value.getUid());
                statement.bindLong(2, value.getTimestamp());
                if (value.getReadAt() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getReadAt());
                }
                if (value.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getType());
                }
                if (value.getPayload() == null) {
                    statement.bindNull(5);
                    // Returns early so that a null payload is not then bound as a string as well.
                    return;
                }
                statement.bindString(5, value.getPayload());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // With OR REPLACE, a message that conflicts with an existing row on a unique key
                // replaces that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `ACEConnectMessage` (`uid`,`timestamp`,`readAt`,`type`,`payload`) VALUES (?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfSetReadAt = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The first placeholder takes the new readAt value and the second the uid,
                // matching the bind order in setReadAt.
                return "UPDATE aceConnectMessage SET readAt = ? WHERE uid = ?";
            }
        };
    }

    @Override // ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO
    public Object insert(final ACEConnectMessage[] messages, Continuation<? super List<Long>> continuation) {
        // The true flag asks Room to run the callable as a transaction, and the caller's
        // continuation receives the returned id list.
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
            @Override // java.util.concurrent.Callable
            public List<Long> call() throws Exception {
                // One transaction covers the whole array, so if any row fails none of the array is
                // kept. The result holds one row id per message in array order, and an empty array
                // gives an empty list.
                ACEConnectMessageDAO_Impl.this.__db.beginTransaction();
                try {
                    List<Long> insertAndReturnIdsList = ACEConnectMessageDAO_Impl.this.__insertionAdapterOfACEConnectMessage.insertAndReturnIdsList(messages);
                    ACEConnectMessageDAO_Impl.this.__db.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    // Ending without setTransactionSuccessful, as happens when the insert throws,
                    // rolls the transaction back before the exception reaches the caller.
                    ACEConnectMessageDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO
    public Object setReadAt(final long messageId, final long timestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SharedSQLiteStatement sharedSQLiteStatement = ACEConnectMessageDAO_Impl.this.__preparedStmtOfSetReadAt;
                // Values are bound before the transaction begins. The outer finally hands the
                // statement back even if the update throws.
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindLong(1, timestamp);
                statement.bindLong(2, messageId);
                try {
                    ACEConnectMessageDAO_Impl.this.__db.beginTransaction();
                    try {
                        // The count of changed rows is discarded, so the caller cannot tell
                        // whether the message existed.
                        statement.executeUpdateDelete();
                        ACEConnectMessageDAO_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ACEConnectMessageDAO_Impl.this.__db.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override // ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO
    public LiveData<List<ACEConnectMessage>> getAll() {
        // Acquired once for this LiveData and reused on every re-run. Rows come highest uid first,
        // so uids 3, 9 and 5 are returned as 9, 5, 3.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM aceConnectMessage ORDER BY uid DESC", 0);
        // The tracker runs call again whenever the aceConnectMessage table changes while the
        // LiveData is active.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"aceConnectMessage"}, new Callable<List<ACEConnectMessage>>() {
            @Override // java.lang.Object
            public void finalize() {
                statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<ACEConnectMessage> call() throws Exception {
                // No cancellation signal is passed, so a started query runs to completion.
                Cursor query = DBUtil.query(ACEConnectMessageDAO_Impl.this.__db, statement, false, null);
                try {
                    // Column positions are looked up by name on each run, and a missing column
                    // throws rather than reading the wrong field.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
                    int readAtIndex = CursorUtil.getColumnIndexOrThrow(query, "readAt");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int payloadIndex = CursorUtil.getColumnIndexOrThrow(query, "payload");
                    // Sized to the row count so the list need not grow while it fills.
                    ArrayList<ACEConnectMessage> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Each nullable column is checked with isNull first so that SQL NULL stays
                        // null in the message; readAt is boxed into a Long.
                        ACEConnectMessage message = new ACEConnectMessage(query.getLong(uidIndex), query.getLong(timestampIndex), query.isNull(readAtIndex) ? null : Long.valueOf(query.getLong(readAtIndex)), query.isNull(typeIndex) ? null : query.getString(typeIndex), query.isNull(payloadIndex) ? null : query.getString(payloadIndex));
                        arrayList.add(message);
                    }
                    // An empty table gives an empty list, not null.
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO
    public LiveData<String> latestMessage() {
        // MAX(uid) yields one row whose value is NULL on an empty table. The value is read as a
        // string, so uids 3, 5 and 9 give "9".
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(uid) FROM aceConnectMessage", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"aceConnectMessage"}, new Callable<String>() {
            @Override // java.lang.Object
            public void finalize() {
                statement.release();
            }

            @Override // java.util.concurrent.Callable
            public String call() throws Exception {
                Cursor query = DBUtil.query(ACEConnectMessageDAO_Impl.this.__db, statement, false, null);
                try {
                    // Null is returned when the table is empty, because the aggregate is NULL, and
                    // also if the cursor has no row.
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            return query.getString(0);
                        }
                    }
                    return null;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Empty because every column is bound and read as a long or a string without a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
