/*
 * Checks the byte layout: serial "0102" gives 01 02, 3600 seconds gives 00 00 0e 10, and sequence
 * 0x8001, negative as a Short, still gives 80 01.
 */
package ls.co.ace.acecommon.model

import org.junit.Assert.assertEquals
import org.junit.Test

class StoveCreditUpdateTest {
    @Test
    fun sequenceNumbersFrom0x8000AreWrittenUnsigned() {
        val update = StoveCreditUpdate().apply {
            serialNumber = "0102"
            extraSecondsCredit = 3600
            sequenceNumber = 0x8001.toShort()
        }
        assertEquals("010200000e108001", update.toBytes().joinToString("") { "%02x".format(it) })
    }
}
