package com.quatabex.melodiafm.metrics.launch.melodiafm

import com.dorroria.shared.metrics.launch.constants.SourceMedia
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics

/**
 * The state Melodia FM sends to Launch for a page: its name as the app state and the context data
 * built from the [Builder]. The cloud id is sent only when sensitive data is allowed.
 */
class MelodiaFmLaunchMetadata(builder: Builder) {

    val appId: String? = builder.appName

    val appState: String = builder.radioPageMetrics?.pageName ?: builder.appName

    val analyticsParams: HashMap<String, String>? = HashMap<String, String>().apply {
        put("appName", builder.appName)
        put("appVersion", builder.appVersion)
        put("newUser", builder.newUser.toString())
        put("androidAuto", builder.withAndroidAuto.toString())
        builder.radioPageMetrics?.let { put("pageName", it.pageName); put("path", it.path) }
        builder.contentType?.let { put("contentType", it) }
        builder.ipConnection?.let { put("connection", it) }
        builder.sourceMedia?.let { put("sourceMedia", it.name) }
        builder.advertisingId?.let { put("advertisingId", it) }
        if (builder.sensitiveData && builder.marketingCloudId.isNotEmpty()) {
            put("marketingCloudId", builder.marketingCloudId)
        }
    }

    class Builder(val appName: String, val appVersion: String) {
        var sensitiveData = false
        var newUser = false
        var advertisingId: String? = null
        var marketingCloudId = ""
        var sourceMedia: SourceMedia? = null
        var contentType: String? = null
        var ipConnection: String? = null
        var withAndroidAuto = false
        var radioPageMetrics: RadioPageMetrics? = null

        /**
         * Null counts as not allowed.
         */
        fun withSensitiveData(allowed: Boolean?) {
            sensitiveData = allowed == true
        }
    }
}
