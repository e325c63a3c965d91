/*
 * Talks to a USB accessory whose model is "ACEONE" over Android Open Accessory streams, covering
 * firmware upload, credit request/response exchange, log download, keep-alive and teardown.
 * openConnection must succeed first, because every exchange goes through the shared connection
 * field. Each exchange starts with sendCommand, which writes a one-byte command code from a
 * background coroutine and repeats it until the CommandHandle is cancelled or the attempt limit is
 * reached. The calling thread then blocks in readBytes, which cancels that handle after its first
 * read and so stops the resends. Replies are one-byte AOAResponse codes, except credit requests
 * (48 bytes) and log entries (64-byte packets).
 */
package ls.co.ace.acecommon.accessory

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.ParcelFileDescriptor
import android.util.Log

import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ls.co.ace.acecommon.model.StoveController
import ls.co.ace.acecommon.model.StoveLogEntry

/**
 * Size of the read buffer for every readBytes call, and the exact read length getLogs needs to
 * parse a log entry.
 */
private const val AOA_MAX_PACKET_SIZE = 64
private const val AOA_FW_BUFFER_SIZE = 512
private const val AOA_FW_EOF: Byte = -1
private const val AOA_CREDIT_REQUEST_PRIVATE_SIZE_BYTES = 48

class ACEAOAAccessoryManager(
    context: Context
): ACEAccessoryManager {

    /**
     * getAccessory picks only the accessory whose reported model equals this string.
     */
    private val MODEL_NAME = "ACEONE"

    private val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    var connection: AOAConnection? = null
    /**
     * Makes openConnection return early when already open, and makes closeConnection do nothing
     * when not open.
     */
    private var connectionOpen = false


    /**
     *
     * AOA
     *
     */
    private fun getAccessory(): UsbAccessory? {
        // If several attached accessories share the model, the first one in the list is used;
        // without USB permission the result is null, and openConnection then fails.
        val accessory = manager.accessoryList?.filter { it.model == MODEL_NAME }?.firstOrNull() ?: return null
        if (!manager.hasPermission(accessory)) return null
        return accessory
    }


    // Byte array containing full size message (64 bytes)
    // Num bytes read (if != byte array size, something went wrong)
    data class ResponseBytes(val byteArray: ByteArray, val numBytesRead: Int) {}

    /**
     * The caller and the resend coroutine share this object: readBytes cancels it, and
     * sendCommand's loop checks it to stop writing the command.
     */
    class CommandHandle {
        private var canceled: Boolean = false
        fun cancel() {
            canceled = true
        }
        val isCancelled get() = canceled
    }

    /**
     * Blocks for up to 64 bytes; when there is no connection or stream, it reports -1 instead,
     * which callers treat as the stove being gone.
     */
    private fun readBytes(handle: CommandHandle): ResponseBytes {
        val inputStream = connection?.inputStream
        val readBuf = ByteArray(AOA_MAX_PACKET_SIZE)
        val numBytesRead = if (connection != null && inputStream != null) {
            inputStream.read(readBuf, 0, readBuf.size)
        } else {
            -1
        }
        // The handle is cancelled after any read, including a failed or partial one, so the
        // command is not resent once something has been read.
        handle.cancel()
        return ResponseBytes(readBuf, numBytesRead)
    }


    /**
     * With the defaults, the code byte goes out up to 3 times, 1000 ms apart. The first write
     * always happens, because cancellation is checked only after each delay. A write exception
     * ends the loop.
     */
    private fun sendCommand(command: AOACommand, maxAttempts : Int = 3, attemptInterval: Long = 1000): CommandHandle {
        val handle = CommandHandle()
        GlobalScope.launch {
            var tryCount = 0
            while (true) {
                tryCount++
                Log.d("ALA", "Sending command ${command.name} attempt $tryCount")
                val writeBuf = byteArrayOf(command.code.toByte())
                try {
                    connection?.outputStream?.write(writeBuf)
                } catch (e: Exception) {
                    Log.d("ALA", "Error writing to output stream: $e")
                    break
                }
                delay(attemptInterval)
                // A cancel that arrives during the delay still lets the current wait finish before
                // the loop exits.
                if (handle.isCancelled || tryCount >= maxAttempts) break
            }
        }
        return handle
    }

    /**
     *
     * ACEAccessoryManager overrides
     *
     */
    override fun openConnection(): Boolean {
        Log.d("ALA", "AOA Open connection")
        if (connectionOpen) {
            return true
        }

        getAccessory()?.let {
            manager.openAccessory(it)?.let {
                connection = AOAConnection(it)
                connectionOpen = connection?.open() ?:false
                return connectionOpen
            }
        }
        return false
    }

    override fun sendFirmware(firmwareBytes : ByteArray) : Boolean {
        Log.d("ALA", "Send firmware")
        // A trailing EOF byte is kept only when the size is a multiple of 512. For example, 1024
        // bytes become 1025 with the last byte EOF, and empty firmware becomes the single EOF
        // byte.
        val bytesToSendSize = if (firmwareBytes.size % AOA_FW_BUFFER_SIZE == 0) {
            firmwareBytes.size + 1
        } else {
            firmwareBytes.size
        }
        val bytesToSend = ByteArray(bytesToSendSize).apply {
            this[bytesToSendSize - 1] = AOA_FW_EOF
            // The copy runs after the EOF is written. When the sizes match, for example with 1000
            // bytes, the last firmware byte overwrites that EOF.
            System.arraycopy(firmwareBytes, 0, this, 0, firmwareBytes.size)
        }
        val commandHandle = sendCommand(AOACommand.AOA_CMD_RECV_FIRMWARE)
        while (true) {
            val responseBytes = readBytes(commandHandle)
            if (responseBytes.numBytesRead < 0) return false // the stove is gone
            // Multi-byte reads are ignored and reading continues. The handle is already cancelled,
            // so no extra command bytes are sent.
            if (responseBytes.numBytesRead != 1) continue // wait for 1 byte for response code
            val byteArray = responseBytes.byteArray
            if (byteArray[0].toInt() == AOAResponse.AOA_RESULT_OK.value) {
                Log.d("ALA", "Firmware update success")
                return true
            } else if (byteArray[0].toInt() == AOAResponse.AOA_READY_TO_RECEIVE.value) {
                Log.d("ALA", "Ready to receive firmware. Sending $bytesToSendSize bytes")
                // The whole payload is written at once, and the loop then waits for OK or ERROR.
                connection?.outputStream?.write(bytesToSend)
            } else if (byteArray[0].toInt() == AOAResponse.AOA_RESULT_ERROR.value) {
                Log.d("ALA", "Send firmware ERROR")
                return false
            } else {
                Log.d("ALA", "Incorrect response from stove")
                return false
            }
        }
    }


    override fun sendCreditResponse(responseBytes: ByteArray): Boolean {
        val commandHandle = sendCommand(AOACommand.AOA_CMD_RECV_CREDIT_RESPONSE)
        while (true) {
            val response = readBytes(commandHandle)
            if (response.numBytesRead < 0) return false // the stove is gone
            if (response.numBytesRead != 1) continue // wait for 1 byte for response code
            val byteArray = response.byteArray
            if (byteArray[0].toInt() == AOAResponse.AOA_RESULT_OK.value) {
                Log.d("ALA", "sendCreditResponse AOA_RESULT_OK!")
                return true
            } else if (byteArray[0].toInt() == AOAResponse.AOA_READY_TO_RECEIVE.value) {
                Log.d("ALA", "sendCreditResponse AOA_READY_TO_RECEIVE!")
                // Same handshake as sendFirmware: the command, then READY_TO_RECEIVE, then the
                // payload, then a final result byte.
                connection?.outputStream?.write(responseBytes)
            } else if (byteArray[0].toInt() == AOAResponse.AOA_RESULT_ERROR.value) {
                Log.d("ALA", "sendCreditResponse AOA_RESULT_ERROR!")
                return false
            } else {
                Log.d("ALA", "sendCreditResponse FAIL1!")
                return false
            }
        }
    }


    override fun getCreditRequest(): ByteArray? {
        val commandHandle = sendCommand(AOACommand.AOA_CMD_SEND_CREDIT_REQUEST)
        val creditRequestResponse = readBytes(commandHandle)
        val creditRequestBuffer = creditRequestResponse.byteArray
        val numBytesRead = creditRequestResponse.numBytesRead
        // A single read decides the result. Any length other than exactly 48 bytes, including -1,
        // returns null.
        if (numBytesRead == AOA_CREDIT_REQUEST_PRIVATE_SIZE_BYTES) {
            Log.d("ALA", "getCreditRequest read $numBytesRead bytes!")
            return creditRequestBuffer.copyOfRange(0, AOA_CREDIT_REQUEST_PRIVATE_SIZE_BYTES)
        } else {
            Log.d("ALA", "getCreditRequest FAILED read $numBytesRead bytes!")
            return null
        }
    }

    override fun getLogs(startingLogCounter: Int): List<StoveLogEntry> {
        val commandHandle = sendCommand(AOACommand.AOA_CMD_SEND_LOGS)
        var allLogs = mutableListOf<StoveLogEntry>()
        Log.d("ALA", "AOA get logs after entry $startingLogCounter")
        while (true) {
            val logResponse = readBytes(commandHandle)
            val logBytes = logResponse.byteArray
            val size = logResponse.numBytesRead
            // Only full 64-byte packets are parsed, and shorter reads are skipped. -1 ends the stream.
            if (size < 0) break
            if (size != AOA_MAX_PACKET_SIZE) continue
            val messageBytes = logBytes.copyOfRange(0, size)
            val logEntry = StoveLogEntry.logEntryFromBytes(messageBytes)
            // Entries that parse and are newer than startingLogCounter are kept. With the
            // interface default of Int.MIN_VALUE, every parsed entry counts as new except one at
            // Int.MIN_VALUE itself.
            if (logEntry != null && logEntry.entryCount > startingLogCounter) {
                allLogs.add(logEntry)
            } else {
                val bytesOtherThan0xFF = messageBytes.toMutableList().filter { it != 0xFF.toByte() }
                // A packet made entirely of 0xFF bytes marks the end of the logs; other unusable
                // packets are skipped.
                if (bytesOtherThan0xFF.isEmpty()) break
            }
        }
        // Entries may arrive out of order, so they are returned sorted by ascending entryCount.
        if (allLogs.isNotEmpty() && allLogs.size > 1) {
            allLogs.sortBy { it.entryCount }
        }
        Log.d("ALA", "${allLogs.size} new log entries found")
        return allLogs
    }

    override fun getStoveController(): StoveController? {
        val accessory = getAccessory()
        // The accessory version is the firmware version and its serial is the controller ID.
        // The result is null if either is missing.
        val firmwareVersion = accessory?.version
        val controllerId = accessory?.serial
        if (accessory == null || firmwareVersion == null || controllerId == null) return null
        return StoveController(controllerId, firmwareVersion)
    }


    override fun keepAlive() {
        // Sends the test command and waits for one read. Its length is only logged and never
        // checked.
        val handle = sendCommand(AOACommand.AOA_CMD_TEST)
        val response = readBytes(handle)
        Log.d("ALA", "Accessory keep alive num bytes read: ${response.numBytesRead}" )
    }


    override fun closeConnection() {
        Log.d("ALA", "AOA Close connection")
        if (connectionOpen) {
            // Written here, not through sendCommand's coroutine, so it goes out before the streams
            // close.
            try { connection?.outputStream?.write(byteArrayOf(AOACommand.AOA_CMD_EXIT.code.toByte())) } catch (e: Exception) { }
            // Closes the streams and the descriptor, then clears the state so that a later
            // openConnection opens the accessory again.
            connection?.close()
            connectionOpen = false
            connection = null
        }
    }

    /**
     *
     * Helper Enum and Class
     *
     */
    enum class AOACommand (var code: Int) {
        /**
         * Each code is sent as one byte through code.toByte().
         */
        AOA_CMD_NONE(0x00),
        AOA_CMD_SEND_CREDIT_REQUEST(0x0A),
        AOA_CMD_RECV_CREDIT_RESPONSE(0x0B),
        AOA_CMD_SEND_LOGS(0x14),
        AOA_CMD_RECV_FIRMWARE(0x1E),
        AOA_CMD_TEST(0x2A),
        AOA_CMD_EXIT(0x63)
    }

    /**
     * Compared against the first byte of a reply through Byte.toInt(). All three values are below
     * 0x80, so sign extension does not affect the comparison.
     */
    enum class AOAResponse (var value: Int) {
        AOA_RESULT_OK(0x00),
        AOA_READY_TO_RECEIVE(0x01),
        AOA_RESULT_ERROR(0x0A)
    }

    /**
     * Both streams wrap the same file descriptor, so reads and writes go over one accessory
     * channel.
     */
    class AOAConnection(val fileDescriptor: ParcelFileDescriptor) {
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null

        fun open(): Boolean{
            // Open the input and output streams from the accessory's file descriptor
            val descriptor = fileDescriptor.fileDescriptor
            inputStream = FileInputStream(descriptor)
            outputStream = FileOutputStream(descriptor)
            return inputStream != null
        }

        fun close(){
            // Each close is wrapped separately so that a failure in one still lets the others run.
            try { inputStream?.close() } catch (e: Exception){}
            try { outputStream?.close() } catch (e: Exception){}
            try { fileDescriptor.close() } catch (e: Exception){}
        }
    }
}
