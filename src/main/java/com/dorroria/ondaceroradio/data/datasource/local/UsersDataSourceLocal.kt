package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.users.UserDAO
import io.reactivex.Completable
import io.reactivex.Maybe

interface UsersDataSourceLocal {
    fun findUser(): Maybe<UserDAO>
    fun saveUser(user: UserDAO): Completable
}
