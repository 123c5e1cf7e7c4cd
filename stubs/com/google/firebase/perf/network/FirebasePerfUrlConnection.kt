/*
 * Stand-in for Firebase Performance Monitoring's URL connection wrapper (see ../FirebasePerformance.kt):
 * with no collection here, the connection is returned as it is.
 */
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any?): Any? = connection
}
