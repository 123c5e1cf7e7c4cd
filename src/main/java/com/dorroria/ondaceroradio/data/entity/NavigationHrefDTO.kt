package com.dorroria.ondaceroradio.data.entity

/**
 * The content url that a navigation href resolves to.
 */
data class NavigationHrefDTO(
    val href: String?
)
