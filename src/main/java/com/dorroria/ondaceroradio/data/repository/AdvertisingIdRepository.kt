/*
 * Supplies the device's advertising id and its source as a single Rx value.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.AdvertisingIdDTO
import io.reactivex.Single

interface AdvertisingIdRepository {
    fun getAdvertisingId(): Single<AdvertisingIdDTO>
}
