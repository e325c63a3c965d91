package ls.co.ace.aceloyaltyapp.database.notificationMessages

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage

@Dao
interface ACEConnectMessageDAO {

    @Query("SELECT * FROM aceConnectMessage ORDER BY uid DESC")
    fun getAll(): LiveData<List<ACEConnectMessage>>

    /**
     * The highest stored uid as text; emits null while the table is empty.
     */
    @Query("SELECT MAX(uid) FROM aceConnectMessage")
    fun latestMessage(): LiveData<String?>

    /**
     * A message whose primary key is already stored overwrites the whole row, including any
     * readAt set earlier. Returns the row ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg messages: ACEConnectMessage): List<Long>

    /**
     * If no row has this message id, nothing changes.
     */
    @Query("UPDATE aceConnectMessage SET readAt = :timestamp WHERE uid = :messageId")
    suspend fun setReadAt(messageId: Long, timestamp: Long)
}
