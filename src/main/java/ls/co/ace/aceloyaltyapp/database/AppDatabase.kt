/*
 * Stores ACEConnectMessage rows in one Room database that every caller shares within the process.
 * getDatabase returns the cached instance without taking a lock, and builds the database under a
 * lock only when none exists yet. resetDb empties every table in the background.
 */
package ls.co.ace.aceloyaltyapp.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage
import ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO

@Database(entities = arrayOf(ACEConnectMessage::class), version = 3, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Returns at once while the wipe runs on the IO dispatcher, so a caller that needs empty
     * tables must join the returned Job first.
     */
    fun resetDb(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            withTransaction {
                clearAllTables()
            }
        }
    }

    abstract fun pushNotificationMessages(): ACEConnectMessageDAO

    companion object {

        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            val databaseInstance = instance
            if (databaseInstance != null) {
                return databaseInstance
            }

            synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                instance?.let { return it }
                // If the schema version changes and no migration is given, Room drops and
                // recreates the tables, so stored messages are lost.
                val newDatabaseInstance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "app_database"
                ).fallbackToDestructiveMigration().build()
                instance = newDatabaseInstance
                return newDatabaseInstance
            }
        }
    }
}
