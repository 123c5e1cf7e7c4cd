package com.devbrackets.android.exomedia.data

/**
 * Action and status values of the broadcasts that AudioService sends about its playback state.
 * The actions carry the app's package name, so two apps of this family never read each other's
 * broadcasts.
 */
object AudioBroadcastConstants {

    /** The app's package name; the Application sets it before the service first broadcasts. */
    var packageName: String = ""

    /** Action the status intent is created with. */
    fun broadcastAction(): String = "$packageName.AudioBroadcastConstants.BROADCAST"

    /** Action of the status broadcast, read back under the extra "AudioBroadcastConstants.EXTRA_DATA_STATUS". */
    fun statusAction(): String = "$packageName.AudioBroadcastConstants.ACTION_STATUS"

    /** Status: a player exists but neither plays nor is paused (stopped, buffering, ended). */
    fun statusStopped(): String = "AudioBroadcastConstants.STATUS_STOPPED"

    /** Status: paused. */
    fun statusPaused(): String = "AudioBroadcastConstants.STATUS_PAUSED"

    /** Status: playing content. */
    fun statusPlaying(): String = "AudioBroadcastConstants.STATUS_PLAYING"

    /** Status: playing an ad. */
    fun statusPlayingAd(): String = "AudioBroadcastConstants.STATUS_PLAYING_AD"

    /** Status: no player, the service is idle. */
    fun statusIdle(): String = "AudioBroadcastConstants.STATUS_IDLE"
}
