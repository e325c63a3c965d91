/*
 * Defines per-controller storage, keyed by controller ID: each kind of file can be deleted, read
 * and saved, and a firmware version string can be stored and read back. Reads return null when
 * nothing is stored. Deletes and saves report success as a Boolean. readLocation may throw on I/O
 * or class errors.
 */
package ls.co.ace.acecommon.stove

import java.io.IOException

import ls.co.ace.acecommon.api.model.GeoLocation

interface StoveFileManager {

    // Delete
    fun deleteCreditRequestFile(controllerId: String): Boolean
    fun deleteCreditResponseFile(controllerId: String): Boolean
    fun deleteLogFile(controllerId: String): Boolean
    fun deleteLocationFile(controllerId: String): Boolean

    // Read
    fun getFirmwareVersion(controllerId: String): String?
    fun getStoredControllerIds(): List<String>
    fun readCreditRequestFile(controllerId: String): StoveFile?
    fun readCreditResponseFile(controllerId: String): StoveFile?
    fun readLogFile(controllerId: String): LogFile?
    @Throws(IOException::class, ClassNotFoundException::class)
    fun readLocation(controllerId: String): GeoLocation?

    // Save
    fun saveCreditRequestFile(byteArray: ByteArray, controllerId: String): Boolean
    fun saveCreditResponseFile(byteArray: ByteArray, controllerId: String): Boolean
    fun saveLogFile(logFile: LogFile, controllerId: String): Boolean
    /**
     * The argument order differs here: the controller ID comes first, unlike in the other save
     * methods.
     */
    fun saveLocation(controllerId: String, geoLocation: GeoLocation): Boolean

    // Other
    fun setFirmwareVersion(controllerId: String, version: String)
}
