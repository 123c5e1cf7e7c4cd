package com.dorroria.shared.audioservice

import com.dorroria.ondaceroradio.data.extension.logError

/**
 * Logs a progress that could not be saved; playback goes on.
 */
internal class SaveProgressToDbCallback(private val manager: AudioServiceManager) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        manager.logError(error, "progress of ${manager.currentAudioId} not saved")
    }
}
