package com.dorroria.ondaceroradio.usecase.entity

/**
 * Conviva metadata of a played content. The last five fields are not in the content's data and stay
 * null unless set.
 */
data class ConvivaBO(
    val custom: Map<String, String>?,
    val customAdv: Map<String, String>?,
    val assetName: String?,
    val duration: Int?,
    val isLive: Boolean?,
    val serviceName: String? = null,
    val channel: String? = null,
    val sectionName: String? = null,
    val originDevice: String? = null,
    val programName: String? = null
)
