package com.dorroria.shared.entity

/**
 * Conviva metadata of a played content.
 */
data class ConvivaVO(
    val serviceName: String?,
    val channel: String?,
    val sectionName: String?,
    val originDevice: String?,
    val programName: String?
)
