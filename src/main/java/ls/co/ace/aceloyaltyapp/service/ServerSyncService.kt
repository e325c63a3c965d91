/*
 * Uploads each controller's stored credit request and log file to the server as a background job,
 * then stores what comes back. scheduleSync queues the job, and onStartJob reads the stored
 * controller ids and starts a coroutine on the IO dispatcher. That coroutine waits, then calls
 * syncStoredData for each controller in turn. syncStoredData builds one SyncRequest from
 * getCreditRequest and getLogRequest and suspends in synchronousSync until the server answers. Two
 * instance flags gather outcomes across all controllers and pick the single event sent to the
 * app-wide listener before jobFinished is called.
 */
package ls.co.ace.aceloyaltyapp.service

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.util.Base64
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ls.co.ace.acecommon.api.model.SyncResult
import ls.co.ace.acecommon.stove.StoveFileManager
import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.aceloyaltyapp.AceLoyaltyApp
import ls.co.ace.aceloyaltyapp.api.ACEConnectManager
import ls.co.ace.aceloyaltyapp.api.CreditRequest
import ls.co.ace.aceloyaltyapp.api.LogRequest
import ls.co.ace.aceloyaltyapp.api.SyncRequest
import ls.co.ace.aceloyaltyapp.api.UserManager
import org.koin.android.ext.android.inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@SuppressLint("SpecifyJobSchedulerIdRange")
class ServerSyncService : JobService() {
    /**
     * Koin's inject() is lazy, so each manager is resolved on first use, after the service is
     * created.
     */
    private val stoveFileManager: StoveFileManager by inject()
    private val userManager: UserManager by inject()
    private val aceConnectManager: ACEConnectManager by inject()
    /**
     * Set when any controller's credit response file is saved; makes the final event
     * InternetSyncDone instead of SyncSuccess.
     */
    private var responseSaved = false
    /**
     * Set by a null sync result or an exception; it outranks responseSaved when the final event is
     * chosen.
     */
    private var syncFailed = false

    /**
     * Assigned in onStartJob before the coroutine logs its event.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private fun addFirebaseAnalyticsEventServerSyncService() {
        firebaseAnalytics.logEvent("ace_connect_offline_sync", null)
    }

    companion object {
        /**
         * JobScheduler replaces a pending job that has the same id, so repeated calls leave one
         * queued sync.
         */
        private const val JOB_ID = 5432

        /**
         * Any network is required, and the 60 000 ms override deadline lets the job run after 60
         * seconds even if that constraint is not met.
         */
        fun scheduleSync(context: Context) {
            LogUtil.d("ALA", "Going to schedule ServerSyncService job")
            (context.getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(
                JobInfo.Builder(JOB_ID, ComponentName(context, ServerSyncService::class.java))
                    .setOverrideDeadline(60_000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build()
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("ALA", "ServerSyncService CREATED")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("ALA", "ServerSyncService DESTROYED")
    }

    /**
     * Returning true tells the system the work goes on in the coroutine until finishJob calls
     * jobFinished.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        Log.d("ALA", "ServerSyncService job started")

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics = Firebase.analytics

        val controllerIds = stoveFileManager.getStoredControllerIds()
        // With no controllers the job ends at once and no listener event is sent.
        if (controllerIds.isEmpty()) {
            Log.d("ALA", "No stored controllers found")
            return false
        }

        GlobalScope.launch(Dispatchers.IO) {
            try {
                notifyListeners(StoveSyncEvent.InternetSyncInProgress)
                addFirebaseAnalyticsEventServerSyncService()
                // The first upload starts 3 seconds after InternetSyncInProgress is sent.
                delay(3_000)
                // Controllers are handled one after another, because syncStoredData suspends until
                // each server reply arrives.
                controllerIds.forEach {
                    syncStoredData(it)
                }
            } catch (ex: Exception) {
                // An exception skips the remaining controllers, so their files stay untouched.
                Log.d("ALA", "Exception occurred during sync: $ex")
                syncFailed = true
            } finally {
                // The finally block runs on success and on failure. SyncFail outranks
                // InternetSyncDone, and SyncSuccess is sent only when neither flag is set.
                if (syncFailed)
                    notifyListeners(StoveSyncEvent.SyncFail)
                else if (responseSaved)
                    notifyListeners(StoveSyncEvent.InternetSyncDone)
                else
                    notifyListeners(StoveSyncEvent.SyncSuccess)
                // Passing false to jobFinished asks the system not to reschedule the job.
                finishJob(params)
            }
        }

        return true
    }

    /**
     * Returning false means a job stopped by the system is not rescheduled.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }

    private fun finishJob(params: JobParameters) {
        jobFinished(params, false)
    }

    /**
     * A null sync result changes no files, so pending requests and logs stay for a later run, and
     * the run reports SyncFail.
     */
    private suspend fun syncStoredData(controllerId: String) {
        // If neither a credit request nor logs are pending, no request is sent and both flags stay
        // as they are.
        val creditRequest = getCreditRequest(controllerId)
        val logRequest = getLogRequest(controllerId)
        if (creditRequest == null && logRequest == null)
            return

        val syncRequest = SyncRequest(
            controllerId = controllerId,
            firmware = null,
            credit = creditRequest,
            log = logRequest
        )

        synchronousSync(syncRequest)?.let { syncResult ->
            val creditResult = syncResult.credit
            val logResult = syncResult.log
            // Credit is handled only when the server reports syncSuccess. The request file is then
            // deleted, whether the response was empty, saved or failed to save.
            if ((creditResult != null) && creditResult.syncSuccess) {
                Log.d("ALA", "uploadCreditRequest SUCCESS")
                // An empty creditResponse means no new credit. Otherwise the Base64 text is
                // decoded back into the bytes that are saved to the response file.
                if (creditResult.creditResponse != "") {
                    val creditResponse = Base64.decode(
                        creditResult.creditResponse,
                        Base64.DEFAULT
                    )
                    if (stoveFileManager.saveCreditResponseFile(creditResponse, controllerId)) {
                        Log.d("ALA", "Credit response save SUCCESS")
                        responseSaved = true
                    }
                    else
                        Log.d("ALA", "Credit response save FAILED")
                } else {
                    Log.d("ALA", "No new credit available")
                }

                if (stoveFileManager.deleteCreditRequestFile(controllerId))
                    Log.d("ALA", "Credit request delete SUCCESS")
                else
                    Log.d("ALA", "Credit request delete FAILED")
            }

            // Checking logRequest skips the log steps when the server reports log success but no
            // logs were sent.
            if ((logResult != null) && logResult.syncSuccess) {
                if (logRequest != null) {
                    Log.d("ALA", "Pending logs uploaded")
                    stoveFileManager.deleteLogFile(controllerId)
                    // last() cannot meet an empty list, because getLogRequest returns a request
                    // only when entryCount > 0.
                    val lastEntryNumber = logRequest.logs.last().entryCount
                    SyncUtil.saveLastLogEntryNumber(
                        applicationContext,
                        controllerId,
                        lastEntryNumber
                    )
                }
            }
        } ?: run { syncFailed = true }
    }

    /**
     * Returns null when no request file exists. Otherwise it returns the file bytes as single-line
     * Base64 (NO_WRAP) together with their age.
     */
    private fun getCreditRequest(controllerId: String): CreditRequest? {
        val creditRequestEncoded = stoveFileManager.readCreditRequestFile(controllerId)
        if (null != creditRequestEncoded) {
            Log.d("ALA", "Pending credit request found")
        } else {
            Log.d("ALA", "No pending credit request found")
            return null
        }

        val creditRequest =
            Base64.encodeToString(creditRequestEncoded.byteArray, Base64.NO_WRAP)
        // Age in seconds, treating lastModified as seconds: with now = 1000 s and lastModified =
        // 940, requestTimeShift = 60.
        val timeSinceRequestGenerated =
            (System.currentTimeMillis() / 1000) - creditRequestEncoded.lastModified

        return CreditRequest(request = creditRequest, requestTimeShift = timeSinceRequestGenerated)
    }

    /**
     * Returns null when there is no log file or when it holds zero entries.
     */
    private fun getLogRequest(controllerId: String): LogRequest? {
        val log = stoveFileManager.readLogFile(controllerId)
        if (null != log) {
            val entryCount = log.logEntries.size

            Log.d("ALA", "Pending logs found: $entryCount entries")
            if (entryCount > 0) {
                // Seconds since the log file changed, worked out the same way as the credit
                // request age.
                val timeSinceLastUpdate = (System.currentTimeMillis() / 1000) - log.lastModified

                return LogRequest(
                    uploadCustomerId = userManager.currentCustomerId(),
                    uploadSource = SyncUtil.UPLOAD_SOURCE,
                    uploadLocation = log.location,
                    requestTimeShift = timeSinceLastUpdate,
                    logs = log.logEntries
                )
            } else {
                Log.d("ALA", "No new logs found")
            }
        } else {
            Log.d("ALA", "No pending logs found")
        }

        return null
    }

    /**
     * Turns the callback-based sync into a suspend call that returns the callback's result. The
     * callback must fire exactly once, since a second resume throws.
     */
    private suspend fun synchronousSync(syncRequest: SyncRequest) =
        suspendCoroutine<SyncResult?> { continuation ->
            aceConnectManager.sync(syncRequest) {
                continuation.resume(it)
            }
        }

    /**
     * Nothing happens when no listener is registered. Calls from the sync coroutine run on an IO
     * thread, not the main thread.
     */
    private fun notifyListeners(event: StoveSyncEvent) {
        AceLoyaltyApp.stoveSyncEventListener?.invoke(event)
    }
}
