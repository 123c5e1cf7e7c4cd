package com.dorroria.ondaceroradio.usecase.entity

/**
 * The user the app runs as. isLogin is false for the anonymous user.
 */
data class LoggedUserBO(
    val userName: String,
    var isLogin: Boolean
) {
    val username: String
        get() = userName
}
