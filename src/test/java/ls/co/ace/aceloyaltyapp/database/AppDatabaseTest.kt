/*
 * Exercises the Room message table through its DAO in Robolectric. Writes run inside runBlocking,
 * then the LiveData queries are polled with awaitValue until they show those writes. After resetDb
 * has been joined, the same queries must report no rows and no latest message.
 */
package ls.co.ace.aceloyaltyapp.database

import android.app.Application
import android.os.Looper

import androidx.lifecycle.LiveData

import kotlinx.coroutines.runBlocking

import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * Room computes LiveData on its own threads and posts to the main looper: run that looper
     * until the value fits (at most 5 s).
     */
    private fun <T> LiveData<T>.awaitValue(fits: (T?) -> Boolean): T? {
        // Without an observer the LiveData stays inactive and Room does not run its query, so
        // value would stay unset.
        observeForever { }
        val deadline = System.currentTimeMillis() + 5000
        while (!fits(value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value
    }

    @Test
    fun storesMessagesMarksThemReadAndClears() {
        val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
        val dao = db.pushNotificationMessages()

        runBlocking {
            dao.insert(ACEConnectMessage(3, 1000, null, "payment_due", "{}"), ACEConnectMessage(8, 2000, null, "custom", "{}"))
            dao.setReadAt(3, 5000)
        }
        val latest = dao.latestMessage()
        // Message 8 has both the higher uid and the larger second argument (2000 against 1000),
        // and latestMessage gives it as the string "8".
        assertEquals("8", latest.awaitValue { it == "8" })
        val all = dao.getAll().awaitValue { it?.any { m -> m.readAt != null } == true }!!
        assertEquals(listOf(8L, 3L), all.map { it.uid })
        assertEquals(listOf(null, 5000L), all.map { it.readAt })

        runBlocking { db.resetDb().join() }
        assertEquals(emptyList<ACEConnectMessage>(), dao.getAll().awaitValue { it?.isEmpty() == true })
        // latest is the LiveData observed before the reset, so this checks that an already active
        // query re-emits null once the rows are gone.
        assertEquals(null, latest.awaitValue { it == null })
    }
}
