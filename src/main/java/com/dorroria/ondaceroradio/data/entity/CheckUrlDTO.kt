package com.dorroria.ondaceroradio.data.entity

/**
 * A content that an app link resolves to.
 */
data class CheckUrlDTO(
    val id: String?,
    val type: String?,
    val href: String?
)
