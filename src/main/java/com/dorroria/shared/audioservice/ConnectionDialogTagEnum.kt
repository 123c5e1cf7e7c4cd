package com.dorroria.shared.audioservice

/**
 * The connection dialogs: each tag names the fragment of its dialog and the reason playback stopped.
 */
enum class ConnectionDialogTagEnum {
    CONNECTION_ERROR_TAG,
    PLAY_ONLY_WIFI_TAG,
    WIFI_LOST_TAG;

    /** The fragment tag of the dialog. */
    val value: String get() = name
}
