package com.dorroria.shared.metrics.launch.entity

/**
 * A tracked page: its [path] and its [pageName], with what the page view adds about it.
 */
data class RadioPageMetrics(
    val path: String,
    val pageName: String
) {
    var titleLive: String? = null
    var initializedByUser: Boolean = false
    var isAndroidAuto: Boolean = false
    var sectionName: String? = null
    var title: String? = null
    var programName: String? = null
}
