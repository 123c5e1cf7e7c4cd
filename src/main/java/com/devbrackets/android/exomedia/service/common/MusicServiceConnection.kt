package com.devbrackets.android.exomedia.service.common

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.MutableLiveData

/**
 * The app's connection to its own media browser service: [isConnected] tells whether it is
 * connected, [mediaBrowser] is the browser. One instance is shared through [instance].
 */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) {

    val isConnected = MutableLiveData<Boolean>().apply { postValue(false) }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            isConnected.postValue(true)
        }

        override fun onConnectionSuspended() {
            isConnected.postValue(false)
        }

        override fun onConnectionFailed() {
            isConnected.postValue(false)
        }
    }

    val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }

    /** Stops listening to the children of [parentId]. */
    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.unsubscribe(parentId, callback)
    }

    companion object {
        @Volatile
        var instance: MusicServiceConnection? = null
    }
}
