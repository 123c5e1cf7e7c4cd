package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.UsersDataSourceLocal
import com.dorroria.ondaceroradio.data.entity.UserDTO
import com.dorroria.ondaceroradio.data.mapper.UserMapper
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * User repository implementation.
 *
 * @param usersDataSourceLocal Object which gives access to the stored users.
 * @param userMapper Mapper between DTO and DAO objects
 */
class UsersRepositoryImpl(
    private val usersDataSourceLocal: UsersDataSourceLocal,
    private val userMapper: UserMapper
) : UsersRepository {

    /**
     * Invoked to get a Maybe instance which will in its subscription find the stored user, the one
     * the app keeps.
     */
    override fun findUser(): Maybe<UserDTO> =
        usersDataSourceLocal.findUser()
            .map(userMapper::toUserDTO)

    /**
     * Saves the given user.
     */
    override fun saveUser(user: UserDTO): Completable = usersDataSourceLocal.saveUser(userMapper.toUserDAO(user))
}
