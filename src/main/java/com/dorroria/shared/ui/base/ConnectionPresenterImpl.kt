/*
 * Tracks whether the device has a usable network and publishes it as a Boolean LiveData. A system
 * listener posts a ConnectionStateRunnable to the main thread, which then updates the value. From
 * Android N that listener is a default network callback; before it, a connectivity broadcast
 * receiver. refreshConnectionState instead posts a fresh isConnected result, and unregistering
 * drops the listener so the next register builds a new one.
 */
package com.dorroria.shared.ui.base

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logException

class ConnectionPresenterImpl(application: Application): AndroidViewModel(application), ConnectionPresenter {

    private var callbackListener: ConnectivityManager.NetworkCallback? = null
    private var receiverListener: BroadcastReceiver? = null

    /**
     * Seeded by a synchronous check at construction, so the first delivery to an observer already
     * carries a real state.
     */
    val connectionState = MutableLiveData(isConnected())
    /**
     * Network callbacks arrive off the main thread; posting through this handler lets
     * ConnectionStateRunnable assign LiveData.value, which is allowed only on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun registerNetworkListener() {
        val applicationContext = getApplication<Application>()
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // registerDefaultNetworkCallback needs API 24, so older devices use the deprecated
        // CONNECTIVITY_ACTION broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (connectivityManager != null) {
                callbackListener = callbackListener ?: initNetworkCallback()

                connectivityManager.registerDefaultNetworkCallback(callbackListener!!)
            }
        } else {
            receiverListener = receiverListener ?: initNetworkChangeReceiver()

            @Suppress("DEPRECATION")
            applicationContext.registerReceiver(receiverListener, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    override fun unregisterNetworkListener() {
        val applicationContext = getApplication<Application>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            callbackListener?.let {
                try {
                    val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

                    connectivityManager?.unregisterNetworkCallback(it)
                } catch (ex: Exception) {
                    logException(ex)
                }

                callbackListener = null
            }
        } else {
            receiverListener?.let {
                try {
                    applicationContext.unregisterReceiver(it)
                } catch (ex: Exception) {
                    logException(ex)
                }
                receiverListener = null
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean {
        val applicationContext = getApplication<Application>()
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        var hasConnection = false

        connectivityManager?.let {
            // On M and later the active network counts only with Wi-Fi, cellular, Ethernet or VPN
            // transport; missing capabilities give false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = it.getNetworkCapabilities(it.activeNetwork)

                hasConnection = networkCapabilities?.let {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                } ?: false
            } else {
                hasConnection = it.activeNetworkInfo?.isConnected ?: false
            }
        }

        return hasConnection
    }

    override fun refreshConnectionState() {
        // postValue works from any thread but lands later on the main thread, so the LiveData may
        // briefly still hold the old state.
        connectionState.postValue(isConnected())
    }

    override fun getConnectionLiveData() = connectionState

    /**
     * Each callback ignores the Network argument and posts a runnable carrying only its mode.
     */
    private fun initNetworkCallback() = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            handler.post(ConnectionStateRunnable(this@ConnectionPresenterImpl, 0))
        }

        override fun onLost(network: Network) {
            handler.post(ConnectionStateRunnable(this@ConnectionPresenterImpl, 1))
        }
    }

    /**
     * The broadcast's intent is unused; mode 2 falls to the runnable's re-check branch.
     */
    private fun initNetworkChangeReceiver() = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            handler.post(ConnectionStateRunnable(this@ConnectionPresenterImpl, 2))
        }
    }

    companion object
}
