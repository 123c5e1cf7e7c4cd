package com.dorroria.ondaceroradio.data.entity

/**
 * Conviva metadata of a played content.
 */
data class ConvivaDTO(
    val custom: Map<String, String>?,
    val customAdv: Map<String, String>?,
    val assetName: String?,
    val duration: Int?,
    val isLive: Boolean?
)
