/*
 * Declares the stove accessory operations: connect, firmware upload, credit exchange, log
 * retrieval, controller identity, keep-alive and disconnect.
 */
package ls.co.ace.acecommon.accessory

import ls.co.ace.acecommon.model.StoveController
import ls.co.ace.acecommon.model.StoveLogEntry

interface ACEAccessoryManager {
    fun openConnection() : Boolean
    fun sendFirmware(firmwareBytes : ByteArray) : Boolean
    fun sendCreditResponse(responseBytes: ByteArray) : Boolean
    fun getCreditRequest(): ByteArray?
    fun getLogs(startingLogCounter: Int = Int.MIN_VALUE): List<StoveLogEntry>
    fun getStoveController(): StoveController?
    fun keepAlive()
    fun closeConnection()
}
