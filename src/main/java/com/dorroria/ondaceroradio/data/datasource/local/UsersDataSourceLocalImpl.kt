package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.users.UserApiDB
import com.dorroria.ondaceroradio.data.db.users.UserDAO

class UsersDataSourceLocalImpl(
    private val userApiDB: UserApiDB
) : UsersDataSourceLocal {

    override fun findUser() = userApiDB.findUser()

    override fun saveUser(user: UserDAO) = userApiDB.insert(user)
}
