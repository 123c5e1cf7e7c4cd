package com.dorroria.ondaceroradio.data.datasource.shop

import android.content.Context
import com.huawei.agconnect.AGConnectInstance
import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability

class HMSServicesImpl : HMSServices {

    override fun checkAvailability(context: Context) {
        if (isAvailable(context)) throw IllegalStateException("HMS device: no Google Play services")
    }

    override fun initialize(context: Context) {
        if (isAvailable(context)) AGConnectInstance.initialize(context)
    }

    private fun isAvailable(context: Context) =
        HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == ConnectionResult.SUCCESS
}
