/*
 * Declares the local storage contract for the logged user: an insert returning Completable and a
 * read returning Maybe.
 */
package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.loggeduser.LoggedUserDAO
import io.reactivex.Completable
import io.reactivex.Maybe

interface LoggedUserDataSourceLocal {
    fun insertLoggedUser(loggedUserDAO: LoggedUserDAO): Completable

    val loggedUser: Maybe<LoggedUserDAO>
}
