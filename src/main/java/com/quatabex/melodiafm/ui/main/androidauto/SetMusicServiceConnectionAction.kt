/*
 * Runs when the car-connection flag changes; false does nothing. On true, it starts AudioService
 * in the foreground with an update-browse-tree intent carrying a DefaultBrowseTreeProvider built
 * on the shared BrowseTreeProviderFunction. About one second later, on the main thread, it
 * subscribes to the browse roots with one AutoSubscriptionCallback.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.common.MusicServiceConnection
import com.devbrackets.android.exomedia.service.media.library.DefaultBrowseTreeProvider
import timber.log.Timber

/**
 * Sends the browse tree to the audio service and subscribes to the Android auto roots when the value is true
 */
class SetMusicServiceConnectionAction(
        private val fragment: AndroidAutoManagementFragment,
        private val connection: MusicServiceConnection?
) : (Boolean) -> Unit {
    override fun invoke(isConnectedToCar: Boolean) {
        if (isConnectedToCar) {
            val browseTreeProvider = DefaultBrowseTreeProvider(BrowseTreeProviderFunction.instance)

            // With no context the intent is skipped, but the delayed subscription is still
            // scheduled.
            fragment.context?.let {
                val updateBrowseTreeIntent = Intent(it, AudioService::class.java)
                updateBrowseTreeIntent.action = "AudioService.ACTION_UPDATE_BROWSE_TREE"
                val extras = Bundle()
                updateBrowseTreeIntent.putExtra("BROWSE_TREE_EXTRA", browseTreeProvider)
                updateBrowseTreeIntent.putExtras(extras)
                // startForegroundService lets the start happen while the app is in the background
                // on newer Android versions. The service must then promote itself to the
                // foreground promptly.
                ContextCompat.startForegroundService(it, updateBrowseTreeIntent)
            }

            Timber.d("AUTO initAndroidAutoServiceConnection")
            // One callback instance is shared across the root subscriptions, so
            // AutoSubscriptionCallback can unsubscribe by passing itself.
            val subscriptionCallback = AutoSubscriptionCallback(fragment, connection)
            // Subscribe once the service connection has had time to settle
            Handler(Looper.getMainLooper()).postDelayed({
                fragment.subscribeToBrowseRoots(connection, subscriptionCallback)
            }, 1000L)
        }
    }
}
