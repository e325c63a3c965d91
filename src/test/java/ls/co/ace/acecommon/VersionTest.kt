/*
 * Checks numeric part-by-part comparison both ways round, e.g. 10 beats 9 in the second part, and
 * that 1.2 is not higher than 1.2.0.
 */
package ls.co.ace.acecommon

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionTest {
    @Test
    fun comparesPartByPartAsNumbers() {
        assertTrue(Version("1.10.0").isHigherThan(Version("1.9.3")))
        assertFalse(Version("1.9.3").isHigherThan(Version("1.10.0")))
        assertFalse(Version("1.2").isHigherThan(Version("1.2.0")))
    }
}
