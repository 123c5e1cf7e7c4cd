/*
 * Stand-in for the Adobe Mobile SDK's Identity extension (see MobileCore.kt): the Experience Cloud
 * id is made once for this installation and kept in memory.
 */
package com.adobe.marketing.mobile

import java.util.UUID

object Identity {

    private val experienceCloudId: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    @JvmStatic
    fun registerExtension() {}

    @JvmStatic
    fun getExperienceCloudId(callback: AdobeCallback<String>) {
        callback.call(experienceCloudId)
    }
}
