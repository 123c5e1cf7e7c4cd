/*
 * Pairs a user name with its isLogin flag, mirrored by LoggedUserDAO.
 */
package com.dorroria.ondaceroradio.data.entity

data class LoggedUserDTO(
    val userName: String,
    val isLogin: Boolean
)
