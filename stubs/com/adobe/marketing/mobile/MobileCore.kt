/*
 * Stand-in for the Adobe Mobile SDK (com.adobe.marketing.mobile), which no registry here serves:
 * a small replacement that keeps the tracked actions in memory and logs them.
 */
package com.adobe.marketing.mobile

import android.util.Log

object MobileCore {

    /** Every action tracked, with its context data, oldest first. */
    val trackedActions: MutableList<Pair<String?, Map<String, String>?>> = ArrayList()

    @JvmStatic
    fun trackAction(action: String?, contextData: Map<String, String>?) {
        trackedActions.add(action to contextData?.toMap())
        Log.d("MobileCore", "trackAction $action $contextData")
    }

    /** The extensions registered before [start], in order. */
    val extensions: MutableList<String> = ArrayList()
    var application: android.app.Application? = null
        private set
    var logLevel = LoggingMode.ERROR
        private set
    var advertisingIdentifier: String? = null
        private set

    @JvmStatic
    fun setApplication(app: android.app.Application) {
        application = app
    }

    @JvmStatic
    fun setLogLevel(mode: LoggingMode) {
        logLevel = mode
    }

    @JvmStatic
    fun setAdvertisingIdentifier(id: String?) {
        advertisingIdentifier = id
    }

    internal fun register(extension: String) {
        extensions.add(extension)
    }

    /** Starts the SDK with the extensions registered; the callback gets null when it has started. */
    @JvmStatic
    fun start(callback: AdobeCallback<Any?>) {
        Log.d("MobileCore", "start $extensions")
        callback.call(null)
    }

    /** Every state tracked, with its context data, oldest first. */
    val trackedStates: MutableList<Pair<String?, Map<String, String>?>> = ArrayList()

    @JvmStatic
    fun trackState(state: String?, contextData: Map<String, String>?) {
        trackedStates.add(state to contextData?.toMap())
        Log.d("MobileCore", "trackState $state $contextData")
    }
}
