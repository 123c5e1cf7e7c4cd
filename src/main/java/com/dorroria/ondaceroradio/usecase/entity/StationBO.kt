package com.dorroria.ondaceroradio.usecase.entity

/**
 * A station of the radio. [id] is the station id under the name the presenters read.
 */
data class StationBO(
    val stationId: String,
    val name: String,
    val frequency: String,
    val ubication: UbicationBO? = null,
    val frequencies: List<FrequencyBO>? = null,
    val username: String? = null
) {
    val id: String
        get() = stationId
}
