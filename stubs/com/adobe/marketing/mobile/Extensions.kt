/*
 * Stand-in for the Adobe Mobile SDK's extensions that the app registers at launch (see
 * MobileCore.kt): registering one only records it, and MobileCore.start reports them.
 */
package com.adobe.marketing.mobile

object Lifecycle {
    @JvmStatic
    fun registerExtension() = MobileCore.register("Lifecycle")
}

object Signal {
    @JvmStatic
    fun registerExtension() = MobileCore.register("Signal")
}

object UserProfile {
    @JvmStatic
    fun registerExtension() = MobileCore.register("UserProfile")
}

object Analytics {
    @JvmStatic
    fun registerExtension() = MobileCore.register("Analytics")
}

object MobileServices {
    @JvmStatic
    fun registerExtension() = MobileCore.register("MobileServices")
}

enum class LoggingMode { ERROR, WARNING, DEBUG, VERBOSE }
