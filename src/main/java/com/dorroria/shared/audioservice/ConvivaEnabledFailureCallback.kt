/*
 * Logs a failed Conviva lookup and reports it to the callback as disabled, with the value false.
 */
package com.dorroria.shared.audioservice

import timber.log.Timber

internal class ConvivaEnabledFailureCallback(private val callback: (Boolean) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.d(error)
        callback(false)
    }
}
