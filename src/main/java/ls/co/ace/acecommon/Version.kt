package ls.co.ace.acecommon

/**
 * A dotted version such as "1.10.2", compared part by part as numbers, so 1.10 is higher than 1.9.
 * Only the digits of a part count ("v2" is 2), and a missing part counts as 0, so 1.2 equals 1.2.0.
 */
class Version(version: String) {
    private val parts = version.trim().split(".").map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }

    fun isHigherThan(other: Version): Boolean {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val mine = parts.getOrElse(i) { 0 }
            val theirs = other.parts.getOrElse(i) { 0 }
            if (mine != theirs) return mine > theirs
        }
        return false
    }
}
