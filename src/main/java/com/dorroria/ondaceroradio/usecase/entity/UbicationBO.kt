package com.dorroria.ondaceroradio.usecase.entity

/**
 * Region and province of a station.
 */
data class UbicationBO(
    val region: String,
    val province: String
)
