/*
 * Runs a one-shot background job that exchanges data between a connected stove controller and a
 * server. Once the accessory connection is open, an IO coroutine does the sync. It first replays
 * any stored credit response, then reads a credit request and new log entries from the stove and
 * sends them, with the installed firmware version, in one sync call. It then applies the reply:
 * the credit response goes back to the stove, the log cursor is saved and newer firmware is
 * pushed. Failed uploads are saved through StoveFileManager, and the shared syncServiceResult
 * field decides which event reaches the app listener before the connection is closed and the job
 * finished.
 */
package ls.co.ace.aceloyaltyapp.service

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Base64
import android.util.Log

import androidx.core.app.ActivityCompat

import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ls.co.ace.acecommon.Version
import ls.co.ace.acecommon.accessory.ACEAccessoryManager
import ls.co.ace.acecommon.api.model.CreditResult
import ls.co.ace.acecommon.api.model.FirmwareResult
import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.api.model.LogResult
import ls.co.ace.acecommon.api.model.SyncResult
import ls.co.ace.acecommon.stove.LogFile
import ls.co.ace.acecommon.stove.StoveFile
import ls.co.ace.acecommon.stove.StoveFileManager
import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.aceloyaltyapp.AceLoyaltyApp
import ls.co.ace.aceloyaltyapp.api.ACEConnectManager
import ls.co.ace.aceloyaltyapp.api.CreditRequest
import ls.co.ace.aceloyaltyapp.api.FirmwareRequest
import ls.co.ace.aceloyaltyapp.api.LogRequest
import ls.co.ace.aceloyaltyapp.api.SyncRequest
import ls.co.ace.aceloyaltyapp.api.UserManager

import org.koin.android.ext.android.inject

/**
 * Scheduled through scheduleSync. It holds per-run state in syncServiceResult and
 * firebaseAnalytics, and every method below runs inside the coroutine launched by onStartJob.
 */
class StoveSyncService : JobService() {

    /**
     * Koin resolves these lazily on first access, so the dependencies must be registered before
     * the job first touches them.
     */
    private val accessoryManager: ACEAccessoryManager by inject()
    private val stoveFileManager: StoveFileManager by inject()
    private val userManager: UserManager by inject()
    private val aceConnectManager: ACEConnectManager by inject()

    /**
     * Assigned only in onStartJob, so addFirebaseAnalyticsEventStoveSyncService must not run
     * before a job has started.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Starts as Success. The handlers can set it to UploadFailed and the catch block to
     * ExceptionOccurred. Nothing here sets it back to Success, so within one instance it only
     * moves toward a failure state. The finally block in onStartJob reads it to choose the
     * broadcast.
     */
    var syncServiceResult: SyncServiceResult = SyncServiceResult.Success

    override fun onCreate() {
        super.onCreate()
        Log.d("ALA", "StoveSyncService CREATED")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("ALA", "StoveSyncService DESTROYED")
    }

    override fun onStartJob(params: JobParameters): Boolean {
        Log.d("ALA", "StoveSyncService job started")

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        firebaseAnalytics = Firebase.analytics

        // Both early exits call finishJob before returning false. The connection is closed and the
        // job reported done, and false tells JobScheduler that no work continues in the
        // background.
        val stoveController = accessoryManager.getStoveController()
        if (stoveController == null) {
            Log.d("ALA", "No stove found")
            finishJob(params)
            return false
        }

        if (accessoryManager.openConnection() == false) {
            Log.d("ALA", "Stove open connection failed")
            finishJob(params)
            return false
        }

        // The work runs in GlobalScope, so it is not tied to the service lifecycle and is not
        // cancelled when onStopJob is called. The job ends only through finishJob in the finally
        // block.
        GlobalScope.launch(Dispatchers.IO) {
            val controllerId = stoveController.controllerId
            val firmwareVersion = stoveController.firmwareVersion
            Log.d("ALA", "Stove firmware version: $firmwareVersion")
            Log.d("ALA", "Stove controller ID: $controllerId")

            // Any exception from analytics or the sync chain becomes ExceptionOccurred. The
            // finally block still broadcasts and finishes the job, so the connection is always
            // closed.
            try {
                addFirebaseAnalyticsEventStoveSyncService()
                sync(controllerId, firmwareVersion)
            } catch (e: Exception) {
                Log.d("ALA", "Exception occurred during sync: $e")
                syncServiceResult = SyncServiceResult.ExceptionOccurred
            } finally {
                // Maps the final state to one event: UploadFailed becomes InternetConnectionLost,
                // ExceptionOccurred becomes SyncFail, and Success becomes SyncSuccess.
                when (syncServiceResult) {
                    SyncServiceResult.UploadFailed -> sendBroadcast(StoveSyncEvent.InternetConnectionLost)
                    SyncServiceResult.ExceptionOccurred -> sendBroadcast(StoveSyncEvent.SyncFail)
                    SyncServiceResult.Success -> sendBroadcast(StoveSyncEvent.SyncSuccess)
                }

                // Runs after the broadcast, so the stove connection stays open until the listener
                // has been notified.
                finishJob(params)
            }
        }

        // Returning true keeps the job active until jobFinished is called from the coroutine.
        return true
    }

    fun addFirebaseAnalyticsEventStoveSyncService() {
        firebaseAnalytics.logEvent("ace_connect_sync", null)
    }

    /**
     * Closes the stove connection, then reports the job done with needsReschedule set to false. A
     * failed sync is therefore not retried by the scheduler; files saved on failure are picked up
     * on a later run instead.
     */
    fun finishJob(params: JobParameters) {
        accessoryManager.closeConnection()
        jobFinished(params, false)
    }

    /**
     * Returning false means the system does not reschedule a job it stops early.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }

    /**
     * Reads raw credit request bytes from the stove and Base64-encodes them with NO_WRAP. The
     * timestamp is always 0. A null from the stove returns null and leaves any stored request file
     * untouched.
     */
    private fun getCreditRequest(controllerId: String): CreditRequest? {
        val creditRequest = accessoryManager.getCreditRequest()

        if (creditRequest != null) {
            Log.d("ALA", "getCreditRequest SUCCESS")
            val creditRequestB64 = Base64.encodeToString(creditRequest, Base64.NO_WRAP)
            val timestamp: Long = 0
            val creditRequestObject = CreditRequest(creditRequestB64, timestamp)
            // The stored request file is removed as soon as a fresh request is read. If the upload
            // then fails, handleCreditResult saves the new request again.
            stoveFileManager.deleteCreditRequestFile(controllerId)
            return creditRequestObject
        } else {
            Log.d("ALA", "getCreditRequest FAILED")
            return null
        }
    }

    /**
     * Fetches only log entries past the cursor saved by handleLogResult. An empty result returns
     * null and is recorded as a non-fatal Crashlytics exception tagged with the controller ID.
     */
    private suspend fun getLogRequest(controllerId: String): LogRequest? {
        val lastSavedLogEntryNumber = SyncUtil.loadLastLogEntryNumber(applicationContext, controllerId)
        Log.d("ALA", "Last saved log entry number $lastSavedLogEntryNumber")
        val logs = accessoryManager.getLogs(lastSavedLogEntryNumber)
        Log.d("ALA", "getLogs SUCCESS ${logs.size} entries")

        if (logs.isEmpty()) {
            Log.d("ALA", "No logs to upload")
            FirebaseCrashlytics.getInstance().setCustomKey("controllerId", controllerId)
            FirebaseCrashlytics.getInstance().recordException(EmptyLogsFromStoveException(controllerId))
            return null
        } else {
            Log.d("ALA", "First log entry number ${logs.first().entryCount}")
        }

        // Any stored log file is dropped before the upload. handleLogResult writes a new one from
        // this request if the upload fails.
        stoveFileManager.deleteLogFile(controllerId)
        val customerId = userManager.currentCustomerId()
        // Suspends until the location lookup answers. Every outcome yields a GeoLocation, so this
        // call never returns null.
        val location = getUserCurrentLocation()
        val timestamp: Long = 0
        return LogRequest(customerId, SyncUtil.UPLOAD_SOURCE, location, timestamp, logs)
    }

    /**
     * Used only as a non-fatal Crashlytics report; nothing here throws it.
     */
    class EmptyLogsFromStoveException(controllerId: String): Exception("Some issue occurred when retrieving the logs from the stove. Controller ID: $controllerId. Please take notes of the stove and report this to your manager.")

    /**
     * Needs both fine and coarse permission. Every branch resumes the continuation exactly once. A
     * missing permission, a null fix, a failure or a cancellation all give a default
     * GeoLocation(), so the upload still proceeds without coordinates.
     */
    private suspend fun getUserCurrentLocation(): GeoLocation {
        return suspendCoroutine { continuation ->
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
                val priority = Priority.PRIORITY_HIGH_ACCURACY
                // Token that never reports a cancellation
                val cancellationToken = object : CancellationToken() {
                    override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken = CancellationTokenSource().token

                    override fun isCancellationRequested(): Boolean = false
                }

                // Accepts a cached fix up to 10000 ms old instead of waiting for a new
                // high-accuracy reading.
                val locationRequest = CurrentLocationRequest.Builder()
                    .setPriority(priority)
                    .setMaxUpdateAgeMillis(10000)
                    .build()

                fusedLocationClient.getCurrentLocation(locationRequest, cancellationToken)
                    .addOnSuccessListener { location: Location? ->
                        if (location != null) {
                            continuation.resume(GeoLocation(latitude = location.latitude, longitude = location.longitude))
                        } else {
                            continuation.resume(GeoLocation())
                        }
                    }
                    .addOnFailureListener {
                        continuation.resume(GeoLocation())
                    }
                    .addOnCanceledListener {
                        continuation.resume(GeoLocation())
                    }
            } else {
                continuation.resume(GeoLocation())
            }
        }
    }

    /**
     * A null result or syncSuccess false saves the request to file and marks UploadFailed, but
     * only when a request was sent. An empty creditResponse means nothing new to apply. A response
     * the stove rejects is saved for processStoredCredit on the next run.
     */
    private fun handleCreditResult(controllerId: String, creditResult: CreditResult?, creditRequest: CreditRequest?) {
        if (creditResult == null || creditResult.syncSuccess == false) {
            Log.d("ALA", "Credit upload failed")

            if (creditRequest != null) {
                Log.d("ALA", "Save credit request to file")
                saveCreditRequestToFile(creditRequest.request, controllerId)
                syncServiceResult = SyncServiceResult.UploadFailed
            }

            return
        }

        val creditResponseB64 = creditResult.creditResponse

        if (creditResponseB64 != "") {
            val creditResponseBytes = Base64.decode(creditResponseB64, Base64.DEFAULT)

            val success = accessoryManager.sendCreditResponse(creditResponseBytes)

            if (success == false) {
                Log.d("ALA", "sendCreditResponse FAILED")
                saveCreditResponseToFile(creditResponseBytes, controllerId)
            } else {
                Log.d("ALA", "sendCreditResponse SUCCESS")
                Log.d("ALA", "Update stove off at")

                // After the stove accepts a response, a fresh credit request is read and sent
                // alone. getCreditRequest also deletes any stored request file at this point.
                val creditRequest = getCreditRequest(controllerId)
                val syncRequest = SyncRequest(credit = creditRequest, controllerId = controllerId, firmware = null, log = null)

                // The callback ignores the result and the call is not awaited. The sync continues,
                // and may finish the job, before this upload completes.
                aceConnectManager.sync(syncRequest) { }
            }
        } else {
            Log.d("ALA", "No new credit available")
        }
    }

    /**
     * Does nothing unless an installed version was sent. New firmware is decoded and sent to the
     * stove only when Version reports the server's version higher than the installed one.
     */
    private fun handleFirmwareResult(firmwareResult: FirmwareResult?, firmwareRequest: FirmwareRequest?) {
        if (firmwareRequest == null || firmwareRequest.version == "") {
            return
        }

        Log.d("ALA", "Installed firmware version: ${firmwareRequest.version}")

        if (firmwareResult != null) {
            val newFirmwareVersion = firmwareResult.version
            val installedFirmwareVersion = firmwareRequest.version
            val isVersionHigher = Version(newFirmwareVersion).isHigherThan(Version(installedFirmwareVersion))

            if (isVersionHigher) {
                Log.d("ALA", "New firmware version found: ${newFirmwareVersion}")
                val firmwareBytes = Base64.decode(firmwareResult.firmwareBase64, Base64.DEFAULT)
                accessoryManager.sendFirmware(firmwareBytes)
            }
        }
    }

    /**
     * On a failed or missing result, the logs are saved with their upload location and the run is
     * marked UploadFailed. On success, the last entry's entryCount becomes the cursor. For
     * example, if the entries end at 45, 45 is stored and passed to getLogs on the next run.
     */
    private fun handleLogResult(controllerId: String, logResult: LogResult?, logRequest: LogRequest?) {
        if (logRequest == null || logRequest.logs.isEmpty()) {
            return
        }

        val logs = logRequest.logs

        if (logResult == null || logResult.syncSuccess == false) {
            syncServiceResult = SyncServiceResult.UploadFailed
            val location = logRequest.uploadLocation
            val logFile = LogFile(logs, location)
            saveLogFile(logFile, controllerId)
        } else {
            val lastLogEntryNumber = logs.last().entryCount
            Log.d("ALA", "Last log entry number $lastLogEntryNumber")
            SyncUtil.saveLastLogEntryNumber(applicationContext, controllerId, lastLogEntryNumber)
        }
    }

    /**
     * With a null syncResult, every handler receives null. Credit and logs are then saved as
     * failures, and the firmware step is skipped.
     */
    private fun handleSyncResult(controllerId: String, syncResult: SyncResult?, syncRequest: SyncRequest) {
        val creditResult = syncResult?.credit
        val logResult = syncResult?.log
        val firmwareResult = syncResult?.firmware
        handleCreditResult(controllerId, creditResult, syncRequest.credit)
        handleLogResult(controllerId, logResult, syncRequest.log)
        handleFirmwareResult(firmwareResult, syncRequest.firmware)
    }

    /**
     * Replays a credit response saved after an earlier failed write. The file is deleted only
     * after the stove accepts it, so a failed write is retried on the next run.
     */
    private fun processStoredCredit(controllerId: String) {
        val creditResponseFile: StoveFile? = stoveFileManager.readCreditResponseFile(controllerId)

        if (creditResponseFile != null) {
            Log.d("ALA", "Pending credit response file found on device")
            if (accessoryManager.sendCreditResponse(creditResponseFile.byteArray)) {
                Log.d("ALA", "Write credit response to stove SUCCESS")
                if (stoveFileManager.deleteCreditResponseFile(controllerId)) {
                    Log.d("ALA", "Credit response file deleted from device")
                } else {
                    Log.d("ALA", "FAILED to delete credit response file from device")
                }
            } else {
                Log.d("ALA", "Write credit response to stove FAILED. Continue normal sync process")
            }
        } else {
            Log.d("ALA", "No pending credit response file found on device, continue sync")
        }
    }

    private fun saveCreditRequestToFile(creditRequestB64: String, controllerId: String) {
        val creditRequestBytes = Base64.decode(creditRequestB64, Base64.DEFAULT)
        val success = stoveFileManager.saveCreditRequestFile(creditRequestBytes, controllerId)
        if (success) {
            Log.d("ALA", "Credit request successfully saved!")
        } else {
            Log.d("ALA", "Credit request failed to save")
        }
    }

    private fun saveCreditResponseToFile(creditResponseBytes: ByteArray, controllerId: String) {
        val success = stoveFileManager.saveCreditResponseFile(creditResponseBytes, controllerId)

        if (success) {
            Log.d("ALA", "Credit response successfully saved!")
        } else {
            Log.d("ALA", "Credit response failed to save")
        }
    }

    private fun saveLogFile(logFile: LogFile, controllerId: String) {
        val success = stoveFileManager.saveLogFile(logFile, controllerId)

        if (success) {
            Log.d("ALA", "Logs successfully saved!")
        } else {
            Log.d("ALA", "Logs response failed to save")
        }
    }

    /**
     * Switches to the main thread before calling the app-wide listener. When no listener is
     * registered, the event is only logged.
     */
    private suspend fun sendBroadcast(event: StoveSyncEvent) {
        Log.d("ALA", "StoveSyncService EVENT: ${event.name}")
        withContext(Dispatchers.Main) {
            AceLoyaltyApp.stoveSyncEventListener?.invoke(event)
        }
    }

    /**
     * processStoredCredit runs first, so a pending response reaches the stove before a new credit
     * request is read from it. The second StoveCreditSyncInProgress event marks the move from the
     * network call back to stove writes.
     */
    suspend fun sync(controllerId: String, firmwareVersion: String) {
        sendBroadcast(StoveSyncEvent.StoveCreditSyncInProgress)
        processStoredCredit(controllerId)
        val firmwareRequest = FirmwareRequest(firmwareVersion)
        val creditRequest = getCreditRequest(controllerId)
        val logRequest = getLogRequest(controllerId)
        val syncRequest = SyncRequest(controllerId = controllerId, credit = creditRequest, log = logRequest, firmware = firmwareRequest)
        sendBroadcast(StoveSyncEvent.InternetSyncInProgress)
        val syncResult = synchronousSync(syncRequest)

        // A null reply sets UploadFailed. handleSyncResult still runs, so the unsent credit
        // request and logs are saved to files.
        if (syncResult == null) {
            Log.d("ALA", "Sync failed, Sync API returned null")
            syncServiceResult = SyncServiceResult.UploadFailed
        }

        sendBroadcast(StoveSyncEvent.StoveCreditSyncInProgress)
        handleSyncResult(controllerId, syncResult, syncRequest)
    }

    /**
     * Turns the callback API into a suspension. The coroutine resumes only when aceConnectManager
     * invokes the callback, and a second invocation would throw from resume.
     */
    private suspend fun synchronousSync(syncRequest: SyncRequest): SyncResult? {
        return suspendCoroutine { continuation ->
            aceConnectManager.sync(syncRequest) { syncResult -> continuation.resume(syncResult) }
        }
    }

    companion object {
        /**
         * Used by scheduleSync to find an already pending copy of this job.
         */
        private const val JOB_ID = 4321

        /**
         * Schedules the job only if no pending job has JOB_ID, so repeated calls do not queue
         * duplicates. The job needs any network, and the override deadline of 2 × 1000 ms lets it
         * run after about two seconds even if that constraint is not met.
         */
        fun scheduleSync(context: Context) {
            LogUtil.d("ALA", "Going to schedule StoveSyncService job")
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            var isJobScheduled = false

            val allPendingJobs: List<JobInfo> = scheduler.getAllPendingJobs()

            for (job in allPendingJobs) {
                if (job.id == JOB_ID) {
                    isJobScheduled = true
                }
            }

            if (isJobScheduled == false) {
                val serviceName = ComponentName(context, StoveSyncService::class.java)
                val jobInfoBuilder: JobInfo.Builder = JobInfo.Builder(JOB_ID, serviceName)
                val twoSeconds = 2 * 1000L
                jobInfoBuilder.setOverrideDeadline(twoSeconds)
                jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                scheduler.schedule(jobInfoBuilder.build())
                Log.d("ALA", "JOB SCHEDULED")
            } else {
                Log.d("ALA", "JOB ALREADY SCHEDULED")
            }
        }
    }

}
