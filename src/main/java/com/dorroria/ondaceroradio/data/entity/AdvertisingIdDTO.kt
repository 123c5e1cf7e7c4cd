package com.dorroria.ondaceroradio.data.entity

/**
 * The device's advertising id and where it was read from.
 */
data class AdvertisingIdDTO(
    val id: String?,
    val type: AdvertisingIdType
) {
    enum class AdvertisingIdType { AMAZON, GOOGLE, UUID }
}
