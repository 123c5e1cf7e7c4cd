/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase.perf). The served SDK needs a
 * FirebaseApp that its manifest's init provider creates, which neither this build nor Robolectric
 * sets up; the app only switches collection on, which this keeps.
 */
package com.google.firebase.perf

class FirebasePerformance private constructor() {

    var isPerformanceCollectionEnabled = false

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
