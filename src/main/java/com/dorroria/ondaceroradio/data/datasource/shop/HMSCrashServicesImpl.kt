package com.dorroria.ondaceroradio.data.datasource.shop

import android.content.Context

/**
 * The HMS crash service starts with the HMS SDK, so on devices without HMS nothing reports.
 */
class HMSCrashServicesImpl(private val hmsServices: HMSServices) : HMSCrashServices {
    override fun addContext(context: Context) = hmsServices.initialize(context)
}
