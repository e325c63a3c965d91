/*
 * Application startup: it initializes Firebase and dependency injection, starts an internet
 * connection listener, registers a receiver for USB state broadcasts and creates notification
 * channels. On a USB-connected broadcast, the receiver launches one coroutine that polls the
 * accessory manager on the IO dispatcher until a stove controller appears. It then raises
 * StoveConnected through the companion's listener and schedules a stove sync. A disconnected
 * broadcast cancels that coroutine.
 */
package ls.co.ace.aceloyaltyapp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.google.firebase.FirebaseApp

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import ls.co.ace.acecommon.accessory.ACEAccessoryManager
import ls.co.ace.acecommon.model.StoveController
import ls.co.ace.aceloyaltyapp.receiver.InternetConnectionListener
import ls.co.ace.aceloyaltyapp.service.StoveSyncEvent
import ls.co.ace.aceloyaltyapp.service.StoveSyncService
import ls.co.ace.aceloyaltyapp.util.NotificationUtil

/**
 * Platform USB state broadcast action; its extras carry the "connected" boolean read in onReceive.
 */
private const val USB_STATE = "android.hardware.usb.action.USB_STATE"

class AceLoyaltyApp : Application(), KoinComponent {

    private var internetConnectionListener: InternetConnectionListener? = null

    override fun onCreate() {
        super.onCreate()
        // Firebase's init provider has already done this on a device (the call then returns that
        // app); hosts that run no content providers, such as Robolectric, start Firebase here.
        FirebaseApp.initializeApp(this)
        startDependencyInjection(applicationContext)
        internetConnectionListener = InternetConnectionListener(applicationContext).apply {
            startListening()
        }
        val intentFilter = IntentFilter().also {
            it.addAction(USB_STATE)
        }
        registerReceiver(USBConnectReceiver(), intentFilter)
        NotificationUtil.createNotificationChannels(applicationContext)
    }

    internal class USBConnectReceiver : BroadcastReceiver(), KoinComponent {
        /**
         * Non-null while a search is pending or running, so repeated connected broadcasts start no
         * second search; reset to null on disconnect so the next connect searches again.
         */
        var job: Job? = null
        val accessoryManager: ACEAccessoryManager by inject()

        /**
         * Moves each lookup off the main thread, while the launched coroutine itself resumes on
         * Main for the event and scheduling.
         */
        private suspend fun getStoveController() = withContext(Dispatchers.IO) {
            searchStoveController()
        }

        // Polls every 5 seconds until the accessory manager reports a stove controller.
        private suspend fun searchStoveController(): StoveController {
            while (true) {
                Log.d("ACEUSB", "USBConnectReceiver checking for accessory...")
                val accessory = accessoryManager.getStoveController()
                if (accessory != null) {
                    return accessory
                }
                // delay is a cancellation point, so job?.cancel() from a disconnect ends the loop
                // here.
                delay(5000)
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || context == null) return
            // A broadcast without extras is ignored; a missing "connected" key reads as false and
            // is treated as a disconnect.
            val extras = intent.extras ?: return
            if (extras.getBoolean("connected")) {
                if (job == null) {
                    Log.d("ALA", "USBConnectReceiver USB connected")
                    job = GlobalScope.launch(Dispatchers.Main) {
                        // Suspends until a controller is found; a cancellation before then skips
                        // both the event and the sync.
                        getStoveController()
                        stoveSyncEventListener?.invoke(StoveSyncEvent.StoveConnected)
                        Log.d("ALA", "USBConnectReceiver accessory found!")
                        StoveSyncService.scheduleSync(context)
                    }
                }
            } else {
                Log.d("ALA", "USBConnectReceiver USB disconnected")
                job?.cancel()
                job = null
            }
        }
    }

    companion object {
        /**
         * Static, so it is shared across the process; while it is null, StoveConnected events are
         * dropped.
         */
        var stoveSyncEventListener: ((StoveSyncEvent) -> Unit)? = null
    }
}
