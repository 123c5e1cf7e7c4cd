package com.dorroria.shared.entity

/**
 * Analytics identification of a played content.
 */
data class OmnitureVO(
    val contentId: String?
)
