package ls.co.ace.aceloyaltyapp.database.notificationMessages

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage

@Dao
interface ACEConnectMessageDAO {

    @Query("SELECT * from gateway_messages ORDER BY created_at DESC")
    fun getAll(): LiveData<List<ACEConnectMessage>>

    /**
     * Emits null while the table is empty.
     */
    @Query("SELECT * from gateway_messages ORDER BY created_at DESC LIMIT 1")
    fun latestMessage(): LiveData<ACEConnectMessage>

    /**
     * A message whose primary key is already stored overwrites the whole row, including any
     * read_at set earlier.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(messages: Array<ACEConnectMessage>)

    /**
     * If no row has this message id, nothing changes.
     */
    @Query("UPDATE gateway_messages SET read_at=:timestamp WHERE message_id=:messageId")
    suspend fun setReadAt(messageId: Long, timestamp: Long)
}
