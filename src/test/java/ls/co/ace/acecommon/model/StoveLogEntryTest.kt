/*
 * Parses one stove log record built from hex and checks the decoded fields, then shows that a
 * record with one changed byte is rejected with null.
 */
package ls.co.ace.acecommon.model

import android.app.Application

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the app's own, so the app's startup does not run for this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoveLogEntryTest {
    // One 64-byte stove log record: hash 0xE680, entry 7, time 1700000000, credit 86400 s, sequence 9.
    private val record = ("80e60700000000f1536500000000780000001e0000002d000000d204881303000000" +
            "805101000000000009000232010000000000000000000000000000000000").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun goodRecordIsParsed() {
        val entry = StoveLogEntry.logEntryFromBytes(record)!!
        val json = entry.asJSONObject()
        assertEquals(7, entry.entryCount)
        assertEquals(1700000000L, json.getLong("timeStamp"))
        assertEquals(86400L, json.getLong("remainingCredit"))
        assertEquals(9, json.getInt("sequenceNumber"))
    }

    @Test
    fun corruptedRecordFailsTheHashCheck() {
        val corrupted = record.copyOf()
        // Raising one byte by one is enough for logEntryFromBytes to return null.
        corrupted[10] = (corrupted[10] + 1).toByte()
        assertNull(StoveLogEntry.logEntryFromBytes(corrupted))
    }
}
