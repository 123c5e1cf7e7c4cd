package com.dorroria.ondaceroradio.data.entity

/**
 * A station with its frequencies; username is set once a user selects it.
 */
data class StationDTO(
    val stationId: String,
    val name: String,
    val frequency: String,
    val ubication: UbicationDTO? = null,
    val frequencies: List<FrequencyDTO>? = null,
    val username: String? = null
)

data class FrequencyDTO(
    val id: String?,
    val name: String?,
    val frequency: String?
)
