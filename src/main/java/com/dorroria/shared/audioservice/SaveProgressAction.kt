package com.dorroria.shared.audioservice

import io.reactivex.functions.Action
import timber.log.Timber

/**
 * Logs the progress of [audioId] once it is saved.
 */
internal class SaveProgressAction(private val audioId: String, private val position: Long) : Action {
    override fun run() {
        Timber.d("progress of $audioId saved at $position s")
    }
}
