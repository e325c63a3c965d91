/*
 * Lists the outcomes of a firmware update check, from an available update to the failure kinds.
 */
package ls.co.ace.acecommon.api.model

enum class GetFirmwareUpdateResultCode{
    UPDATE_AVAILABLE,NO_UPDATE_AVAILABLE,SERVICE_UNAVAILABLE,NETWORK_ERROR,FORBIDDEN,UNKNOWN_ERROR
}
