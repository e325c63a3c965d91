/*
 * Stores data for each controller under the app's internal files directory, at controller/<id>/,
 * and keeps the firmware version in default shared preferences. Credit request and response files
 * hold raw bytes, while the log and location files hold Java-serialized objects. Each public
 * method picks a fixed filename and hands off to private helpers. getFile builds the path for
 * reads and deletes. initFile creates the folder and an empty file before each write. Reads return
 * null for a missing file and report the modification time in seconds. The stored controller IDs
 * are simply the entry names under controller/.
 */
package ls.co.ace.acecommon.stove

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.util.LogUtil

/**
 * File Manager that manages user device created and stored files.
 * The following files are stored on the internal storage of the device.
 * Files are to be read and saved to a specific controller ID system.
 *      "credit_request"
 *      "credit_response"
 *      "log"
 *      "location"
 */
class StoveFileManagerImpl(private val context: Context) : StoveFileManager {

    /**
     * Each name is appended to controller/<id>/, so a controller folder holds at most one file of
     * each kind.
     */
    private companion object {
        @Deprecated("")
        const val CREDIT_REQUEST_FILENAME = "credit_request.ace"
        @Deprecated("")
        const val CREDIT_RESPONSE_FILENAME = "credit_response.ace"
        @Deprecated("")
        const val LOG_FILENAME = "logV2.ace"
        @Deprecated("")
        const val LOCATION_FILENAME = "location.ace"
    }

    /**
     * Returns false both when the file was absent and when deletion fails. The controller folder
     * is kept even when it becomes empty.
     */
    private fun deleteFile(controllerId: String, filename: String): Boolean {
        val file = getFile(controllerId, filename)
        if (!file.exists()) {
            return false
        }
        return file.delete()
    }

    /**
     * Only builds a path relative to context.filesDir and creates nothing, so readers must check
     * exists() themselves.
     */
    private fun getFile(controllerId: String, filename: String): File {
        return File(context.filesDir, getFilePath(controllerId, filename))
    }

    /**
     * The complete file path for a given CONTROLLER ID folder, and file.
     */
    private fun getFilePath(controllerId: String, filename: String): String {
        // The folder ends with a slash, so plain concatenation works: controllerId "abc" with
        // "location.ace" gives "controller/abc/location.ace".
        return getStoveFolder(controllerId) + filename
    }

    /**
     * Folder of a given CONTROLLER ID, under the "controller/" root.
     */
    private fun getStoveFolder(controllerId: String): String {
        return "controller/$controllerId/"
    }

    /**
     * The results of mkdirs and createNewFile are not checked. Any exception thrown here reaches
     * the caller's catch in writeFile, which returns false.
     */
    private fun initFile(folder: String, filename: String): File {
        val path = File(context.filesDir, folder)
        if (!path.exists()) {
            path.mkdirs()
        }
        val file = File(path, filename)
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    /**
     * Writes with Java serialization, so every object reachable from the argument must be
     * Serializable. For LogFile, that includes each StoveLogEntry and the GeoLocation, otherwise
     * writeObject throws and the method returns false.
     */
    private fun writeFile(controllerId: String, filename: String, serializable: Serializable): Boolean {
        return try {
            val file = initFile(getStoveFolder(controllerId), filename)
            // append=false truncates the file, so no stale bytes remain after a shorter write.
            // use closes both streams on failure too. Closing the object stream flushes its
            // buffered data before the file stream closes.
            FileOutputStream(file, false).use { fileOutputStream ->
                ObjectOutputStream(fileOutputStream).use { it.writeObject(serializable) }
            }
            true
        } catch (exception: Exception) {
            Log.d("ALA", "Failed to create file: $filename")
            Log.d("ALA", exception.toString())
            false
        }
    }

    /**
     * Raw-bytes variant: the file ends up holding exactly byteArray, with no serialization header.
     */
    private fun writeFile(controllerId: String, filename: String, byteArray: ByteArray): Boolean {
        return try {
            val file: File = initFile(getStoveFolder(controllerId), filename)
            FileOutputStream(file, false).use { fileOutputStream ->
                fileOutputStream.write(byteArray)
                fileOutputStream.flush()
            }
            true
        } catch (exception: Exception) {
            Log.d("ALA", "Failed to create file: $filename")
            Log.d("ALA", exception.toString())
            false
        }
    }

    override fun deleteCreditRequestFile(controllerId: String): Boolean {
        return deleteFile(controllerId, CREDIT_REQUEST_FILENAME)
    }

    override fun deleteCreditResponseFile(controllerId: String): Boolean {
        return deleteFile(controllerId, CREDIT_RESPONSE_FILENAME)
    }

    override fun deleteLocationFile(controllerId: String): Boolean {
        return deleteFile(controllerId, LOCATION_FILENAME)
    }

    override fun deleteLogFile(controllerId: String): Boolean {
        return deleteFile(controllerId, LOG_FILENAME)
    }

    /**
     * The key is built per controller, for example "abc_firmwareVersion"; the result is null if
     * setFirmwareVersion was never called for that ID.
     */
    override fun getFirmwareVersion(controllerId: String): String? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val key = "${controllerId}_firmwareVersion"
        return prefs.getString(key, null)
    }

    /**
     * Lists every entry name directly under controller/, files included. An ID stays listed after
     * all its files are deleted, because deleteFile leaves the folder in place.
     */
    override fun getStoredControllerIds(): List<String> {
        val controllerIds: MutableList<String> = mutableListOf()
        val controllerFolder = File(context.filesDir, "controller/")
        if (controllerFolder.exists()) {
            // list() returns null when the path is not a readable directory; the result is then an
            // empty list.
            controllerFolder.list()?.let {
                for (item in it) {
                    controllerIds.add(item)
                    LogUtil.d("ALA", "Controller Id folder found: $item")
                }
            }
        }
        return controllerIds
    }

    override fun readCreditRequestFile(controllerId: String): StoveFile? {
        val file = getFile(controllerId, CREDIT_REQUEST_FILENAME)
        return if (!file.exists()) {
            null
        } else {
            // lastModified is in milliseconds and integer division turns it into seconds: 12345678
            // ms becomes 12345.
            return StoveFile(file.readBytes(), file.lastModified() / 1000)
        }
    }

    override fun readCreditResponseFile(controllerId: String): StoveFile? {
        val file = getFile(controllerId, CREDIT_RESPONSE_FILENAME)
        return if (!file.exists()) {
            null
        } else {
            return StoveFile(file.readBytes(), file.lastModified() / 1000)
        }
    }

    /**
     * A missing file gives null. A file whose contents cannot be deserialized throws, and a stored
     * object of another type fails the cast with ClassCastException.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readLocation(controllerId: String): GeoLocation? {
        val file = getFile(controllerId, LOCATION_FILENAME)
        return if (!file.exists()) {
            null
        } else {
            ObjectInputStream(file.inputStream()).use { it.readObject() as GeoLocation }
        }
    }

    override fun readLogFile(controllerId: String): LogFile? {
        val file = getFile(controllerId, LOG_FILENAME)
        return if (!file.exists()) {
            null
        } else {
            val logFile = ObjectInputStream(file.inputStream()).use { it.readObject() as LogFile }
            // The lastModified saved inside the object is replaced by the file's time in seconds,
            // so the saved value is never returned.
            logFile.lastModified = file.lastModified() / 1000
            return logFile
        }
    }

    override fun saveCreditRequestFile(byteArray: ByteArray, controllerId: String): Boolean {
        return writeFile(controllerId, CREDIT_REQUEST_FILENAME, byteArray)
    }

    override fun saveCreditResponseFile(byteArray: ByteArray, controllerId: String): Boolean {
        return writeFile(controllerId, CREDIT_RESPONSE_FILENAME, byteArray)
    }

    override fun saveLocation(controllerId: String, geoLocation: GeoLocation): Boolean {
        return writeFile(controllerId, LOCATION_FILENAME, geoLocation)
    }

    override fun saveLogFile(logFile: LogFile, controllerId: String): Boolean {
        LogUtil.d("ALA", "StoveFileManagerImpl saveLogFile")
        return writeFile(controllerId, LOG_FILENAME, logFile)
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so an
     * immediate getFirmwareVersion already sees the new value.
     */
    override fun setFirmwareVersion(controllerId: String, version: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val key = "${controllerId}_firmwareVersion"
        prefs.edit().putString(key, version).apply()
    }
}
