package ls.co.ace.acecommon.model

/**
 * Both fields are mutable, and firmwareVersion is non-null here.
 */
data class StoveController( var controllerId: String,
                            var firmwareVersion: String)
