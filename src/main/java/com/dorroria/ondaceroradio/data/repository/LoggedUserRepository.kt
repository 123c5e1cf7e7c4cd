/*
 * Contract for saving the logged-in user and reading it back as a Maybe that may hold no user.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.LoggedUserDTO
import io.reactivex.Completable
import io.reactivex.Maybe

interface LoggedUserRepository {
    fun saveLoggedUser(loggedUserDTO: LoggedUserDTO): Completable
    fun getLoggedUser(): Maybe<LoggedUserDTO>
}
