/*
 * Copies the id of a loaded AdvertisingIdBO into the manager's freewheelAssetId; a null result
 * leaves the previous value in place.
 */
package com.dorroria.shared.audioservice

import com.dorroria.ondaceroradio.usecase.entity.AdvertisingIdBO

internal class AdvertisingIdCallback(private val manager: AudioServiceManager) :
    (AdvertisingIdBO?) -> Unit {
    override fun invoke(bo: AdvertisingIdBO?) {
        bo?.let {
            manager.freewheelAssetId = it.id
        }
    }
}
