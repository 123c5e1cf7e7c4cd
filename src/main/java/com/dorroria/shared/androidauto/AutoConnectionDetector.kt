package com.dorroria.shared.androidauto

import android.content.AsyncQueryHandler
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

/**
 * Tells whether the phone is connected to an Android Auto head unit: it asks the car connection
 * provider when detection starts and again each time the provider says the state changed.
 */
class AutoConnectionDetector(private val context: Context) {

    /** The head unit's connection, as the provider reports it. */
    val connectionStatus = MutableLiveData<Boolean>()

    /** The connection of Android Auto to the app's media browser service. */
    val isAutoConnected = MutableLiveData<Boolean>()

    private val queryHandler = CarConnectionQueryHandler(context.contentResolver, this)
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            queryForState()
        }
    }

    fun startDetection() {
        if (!registered) {
            ContextCompat.registerReceiver(context, receiver, IntentFilter(ACTION_CAR_CONNECTION_UPDATED), ContextCompat.RECEIVER_EXPORTED)
            registered = true
        }
        queryForState()
    }

    fun stopDetection() {
        if (registered) {
            context.unregisterReceiver(receiver)
            registered = false
        }
    }

    fun removeConnectionListeners() = stopDetection()

    /** Starts detection for a screen that needs to know the state from now on. */
    fun establishConnection() = startDetection()

    private fun queryForState() {
        queryHandler.startQuery(QUERY_TOKEN, null, CAR_CONNECTION_URI, arrayOf(CAR_CONNECTION_STATE), null, null, null)
    }

    /**
     * Reads the provider's answer: any state other than "not connected" is a connection; no
     * answer means no head unit.
     */
    class CarConnectionQueryHandler(resolver: ContentResolver, private val detector: AutoConnectionDetector) :
        AsyncQueryHandler(resolver) {
        override fun onQueryComplete(token: Int, cookie: Any?, cursor: Cursor?) {
            val connected = cursor?.use {
                val column = it.getColumnIndex(CAR_CONNECTION_STATE)
                column >= 0 && it.moveToNext() && it.getInt(column) != CONNECTION_TYPE_NOT_CONNECTED
            } ?: false
            detector.connectionStatus.postValue(connected)
        }
    }

    companion object {
        val CAR_CONNECTION_URI: Uri = Uri.Builder().scheme("content").authority("androidx.car.app.connection").build()
        private const val CAR_CONNECTION_STATE = "CarConnectionState"
        private const val ACTION_CAR_CONNECTION_UPDATED = "androidx.car.app.connection.action.CAR_CONNECTION_UPDATED"
        private const val CONNECTION_TYPE_NOT_CONNECTED = 0
        private const val QUERY_TOKEN = 42
    }
}
