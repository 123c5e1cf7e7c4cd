package com.dorroria.shared.entity

/**
 * What a station has on air now, one item per channel, and what comes next when known.
 */
data class LiveVO(
    val items: List<LiveItemVO>,
    val nextItems: List<LiveItemVO>? = null
)
