package androidx.media

import android.support.v4.media.MediaBrowserCompat

/**
 * What a media browser's subscription receives from [MediaBrowserServiceCompat.onLoadChildren]
 * (the result's constructor is package-private, as the library's connection code makes it).
 */
class BrowseResult : MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>("browse") {
    var items: List<MediaBrowserCompat.MediaItem>? = null

    override fun onResultSent(result: List<MediaBrowserCompat.MediaItem>?) {
        items = result
    }
}
