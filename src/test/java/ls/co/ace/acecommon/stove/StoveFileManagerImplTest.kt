/*
 * Saves, reads and deletes a controller's credit request, credit response and log files through
 * StoveFileManagerImpl on the Robolectric application's storage.
 */
package ls.co.ace.acecommon.stove

import android.app.Application

import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.model.StoveLogEntry

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoveFileManagerImplTest {
    private val manager = StoveFileManagerImpl(RuntimeEnvironment.getApplication())
    /**
     * The 48 bytes 0 to 47 have the length of a stove credit request; the same bytes also serve as
     * a response.
     */
    private val request = ByteArray(48) { it.toByte() }

    @Test
    fun keepsAControllersFiles() {
        assertTrue(manager.saveCreditRequestFile(request, "C1"))
        assertTrue(manager.saveLogFile(LogFile(listOf(StoveLogEntry(entryCount = 5)), GeoLocation(-29.3, 27.5)), "C1"))

        // Two files for C1 still list C1 once.
        assertEquals(listOf("C1"), manager.getStoredControllerIds())
        assertArrayEquals(request, manager.readCreditRequestFile("C1")!!.byteArray)
        val log = manager.readLogFile("C1")!!
        assertEquals(5, log.logEntries.single().entryCount)
        assertEquals(GeoLocation(-29.3, 27.5), log.location)
        // A controller with nothing saved reads back null rather than failing.
        assertNull(manager.readCreditRequestFile("C2"))
    }

    @Test
    fun deletesOnlyTheNamedFile() {
        manager.saveCreditRequestFile(request, "C1")
        manager.saveCreditResponseFile(request, "C1")

        assertTrue(manager.deleteCreditRequestFile("C1"))
        assertNull(manager.readCreditRequestFile("C1"))
        // Deleting a file already gone returns false, and the response file of the same controller
        // is untouched.
        assertFalse(manager.deleteCreditRequestFile("C1"))
        assertArrayEquals(request, manager.readCreditResponseFile("C1")!!.byteArray)
    }
}
