/*
 * Caches the Conviva enabled flag on the manager, then passes the same value to the wrapped
 * callback and logs it.
 */
package com.dorroria.shared.audioservice

import timber.log.Timber

internal class ConvivaEnabledCallback(
    private val manager: AudioServiceManager,
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        manager.convivaEnabledCache = value
        callback(value)
        Timber.d("is convivaEnabled $value")
    }
}
