package com.dorroria.shared.entity

/**
 * The transport of the active network.
 */
enum class ConnectionTypeEnum {
    WIFI,
    CELLULAR,
    ETHERNET
}
