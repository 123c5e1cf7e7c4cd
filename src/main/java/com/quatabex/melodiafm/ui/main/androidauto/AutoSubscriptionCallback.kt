/*
 * Subscription callback that unsubscribes itself from the fragment's alacartaRoot or portadaRoot
 * once that root's children arrive, so each subscription delivers those children once. Children
 * for any other parent are only logged.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.support.v4.media.MediaBrowserCompat
import com.devbrackets.android.exomedia.service.common.MusicServiceConnection
import timber.log.Timber

/**
 * Android auto subscription callback that unsubscribes from alacartaRoot or portadaRoot once its children are loaded
 */
class AutoSubscriptionCallback(
        private val fragment: AndroidAutoManagementFragment,
        private val connection: MusicServiceConnection?
) : MediaBrowserCompat.SubscriptionCallback() {
    override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
        Timber.d("AUTO onChildrenLoaded MediaBrowser Children loaded for parentId: $parentId")
        if (parentId == fragment.browseTreeConfigProvider.alacartaRoot) {
            // Passing this works only because the same callback instance was used to subscribe. A
            // null connection skips the unsubscribe without error. The children list is never read
            // here.
            connection?.unsubscribe(fragment.browseTreeConfigProvider.alacartaRoot, this)
            Timber.d("AUTO onChildrenLoaded unsubscribe alacartaRoot")
        } else if (parentId == fragment.browseTreeConfigProvider.portadaRoot) {
            connection?.unsubscribe(fragment.browseTreeConfigProvider.portadaRoot, this)
            Timber.d("AUTO onChildrenLoaded unsubscribe portadaRoot")
        }
    }
}
