// Stand-in for Huawei AppGallery Connect's SDK start (not served by Maven Central). HMS is never
// available in this build, so nothing calls it; it does nothing.
package com.huawei.agconnect

import android.content.Context

object AGConnectInstance {
    @JvmStatic
    fun initialize(context: Context) = Unit
}
