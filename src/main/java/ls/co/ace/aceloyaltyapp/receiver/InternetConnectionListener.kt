/*
 * Asks for a server sync whenever a cellular or Wi-Fi network becomes available. No callbacks
 * arrive until startListening registers this object with the system connectivity service. From
 * then on, each onAvailable call hands the stored context to ServerSyncService.scheduleSync.
 */
package ls.co.ace.aceloyaltyapp.receiver

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.aceloyaltyapp.service.ServerSyncService

class InternetConnectionListener(private val context: Context) :
    ConnectivityManager.NetworkCallback() {
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The transport types are alternatives, so a network that has either cellular or Wi-Fi
     * matches.
     */
    private val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        LogUtil.d("ALA", "Network became available")

        // This runs for each matching network that appears, so several syncs can be requested in
        // quick succession.
        ServerSyncService.scheduleSync(context)
    }

    fun startListening() {
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }
}
