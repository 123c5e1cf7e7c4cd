/*
 * Caches the Freewheel enabled flag on the manager, then forwards the same value to the wrapped
 * callback.
 */
package com.dorroria.shared.audioservice

internal class FreewheelEnabledCallback(
    private val manager: AudioServiceManager,
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        manager.freewheelEnabledCache = value
        callback(value)
    }
}
