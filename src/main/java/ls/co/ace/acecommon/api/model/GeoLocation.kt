/*
 * A serializable, mutable latitude and longitude pair, both defaulting to 0.0.
 */
package ls.co.ace.acecommon.api.model

import java.io.Serializable

data class GeoLocation(var latitude: Double = 0.0, var longitude : Double = 0.0): Serializable {
    override fun hashCode(): Int {
        var result = latitude.hashCode()
        // Folds the longitude hash into the latitude hash using multiplier 31.
        result = 31 * result + longitude.hashCode()
        return result
    }
}
