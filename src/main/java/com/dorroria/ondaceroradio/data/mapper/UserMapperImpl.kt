/*
 * Each direction copies only userName, unchanged, so a user mapped either way keeps the same name.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.users.UserDAO
import com.dorroria.ondaceroradio.data.entity.UserDTO

class UserMapperImpl : UserMapper {
    override fun toUserDTO(input: UserDAO): UserDTO = UserDTO(userName = input.userName)

    override fun toUserDAO(input: UserDTO): UserDAO = UserDAO(userName = input.userName)
}
