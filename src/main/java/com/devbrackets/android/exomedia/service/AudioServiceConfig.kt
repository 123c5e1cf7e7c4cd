package com.devbrackets.android.exomedia.service

import android.os.Parcelable
import android.support.v4.media.MediaMetadataCompat
import com.devbrackets.android.exomedia.data.MediaItemBasic
import com.devbrackets.android.exomedia.plugins.launch.LaunchData
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import java.io.Serializable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * What AudioService plays and shows: [f] the item, [e] the notification's small icon, [g] and [h]
 * its title and text, [n] and [m] the play and pause action icons, and the data of the plugins
 * (Adobe Launch parameters, a VAST ad tag, Comscore labels). The service keeps it serialized to
 * restore itself after a restart; the Android Auto session objects ([p], [t], [u]) are not kept.
 */
@Parcelize
data class AudioServiceConfig(
    val e: Int,
    val f: MediaItemBasic,
    val g: String?,
    val h: String?,
    val n: Int,
    val m: Int,
    val launchData: LaunchData? = null,
    val vastTagUrl: String? = null,
    val comscoreLabels: HashMap<String, String>? = null
) : Parcelable, Serializable {

    /** The Android Auto media session connector that is given the player. */
    @IgnoredOnParcel
    @Transient
    var p: MediaSessionConnector? = null

    /** The Android Auto playback preparer. */
    @IgnoredOnParcel
    @Transient
    var t: MediaSessionConnector.PlaybackPreparer? = null

    /** The Android Auto browse items of the current list. */
    @IgnoredOnParcel
    @Transient
    var u: List<MediaMetadataCompat>? = null
}
