package com.dorroria.shared.entity

/**
 * Comscore labels of a played content: its id, its title and its format ("short_form" or
 * "long_form") when known.
 */
data class ComscoreVO(
    val id: String?,
    val title: String?,
    val format: String?
)
