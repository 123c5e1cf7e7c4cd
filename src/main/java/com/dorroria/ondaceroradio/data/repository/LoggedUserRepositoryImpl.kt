/*
 * Stores and reads the logged-in user through the local source, converting with the mapper on the
 * way in and on the way out.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.LoggedUserDataSourceLocal
import com.dorroria.ondaceroradio.data.entity.LoggedUserDTO
import com.dorroria.ondaceroradio.data.mapper.LoggedUserMapper
import io.reactivex.Completable
import io.reactivex.Maybe

class LoggedUserRepositoryImpl(
    private val loggedUserDataSourceLocal: LoggedUserDataSourceLocal,
    private val loggedUserMapper: LoggedUserMapper
) : LoggedUserRepository {

    override fun saveLoggedUser(loggedUserDTO: LoggedUserDTO): Completable {
        return loggedUserDataSourceLocal.insertLoggedUser(loggedUserMapper.toDao(loggedUserDTO))
    }

    /**
     * The source's loggedUser property is read on every call, and only a row it actually emits is
     * mapped.
     */
    override fun getLoggedUser(): Maybe<LoggedUserDTO> = loggedUserDataSourceLocal.loggedUser
        .map { loggedUserDAO -> loggedUserMapper.toDto(loggedUserDAO) }
}
