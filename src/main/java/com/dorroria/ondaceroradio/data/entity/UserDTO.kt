package com.dorroria.ondaceroradio.data.entity

/**
 * A user of the app, created anonymously on the first start.
 */
data class UserDTO(
    val userName: String
)
