package com.dorroria.ondaceroradio.data.db.users

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "users")
data class UserDAO(
    @PrimaryKey val userName: String
)
