/*
 * Finds the stored user as a Maybe and saves a user as a Completable.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.UserDTO
import io.reactivex.Completable
import io.reactivex.Maybe

interface UsersRepository {
    fun findUser(): Maybe<UserDTO>
    fun saveUser(user: UserDTO): Completable
}
