package com.dorroria.ondaceroradio.data.datasource.shop

import android.content.Context

/**
 * Huawei Mobile Services, the services of devices that have no Google Play services.
 */
interface HMSServices {
    /**
     * Throws on a device that runs HMS, where no Google advertising id can be read.
     */
    fun checkAvailability(context: Context)

    /**
     * Sets up the HMS SDK on a device that runs HMS; does nothing elsewhere.
     */
    fun initialize(context: Context)
}
