package com.dorroria.ondaceroradio.usecase.entity

/**
 * A frequency on which a station broadcasts.
 */
data class FrequencyBO(
    val id: String?,
    val name: String?,
    val frequency: String?
)
