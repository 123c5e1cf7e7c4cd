package com.devbrackets.android.exomedia.service.common

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.MutableLiveData

/**
 * The app's connection to its own media browser service: [a] tells whether it is connected, [f]
 * is the browser. One instance is shared through [h].
 */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) {

    val a = MutableLiveData<Boolean>().apply { postValue(false) }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            a.postValue(true)
        }

        override fun onConnectionSuspended() {
            a.postValue(false)
        }

        override fun onConnectionFailed() {
            a.postValue(false)
        }
    }

    val f: MediaBrowserCompat = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }

    /** Stops listening to the children of [parentId]. */
    fun a(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        f.unsubscribe(parentId, callback)
    }

    companion object {
        @Volatile
        var h: MusicServiceConnection? = null
    }
}
