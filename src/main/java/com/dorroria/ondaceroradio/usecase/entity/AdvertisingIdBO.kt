package com.dorroria.ondaceroradio.usecase.entity

/**
 * Advertising id of the device and where it comes from.
 */
data class AdvertisingIdBO(
    val id: String?,
    val type: AdvertisingIdType
) {
    enum class AdvertisingIdType {
        GOOGLE,
        AMAZON,
        UUID
    }
}
