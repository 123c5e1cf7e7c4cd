package com.dorroria.ondaceroradio.data.db.loggeduser

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The user the app runs for.
 */
@Entity(tableName = "logged_user")
data class LoggedUserDAO(
    @PrimaryKey val userName: String,
    val isLogin: Boolean
)
