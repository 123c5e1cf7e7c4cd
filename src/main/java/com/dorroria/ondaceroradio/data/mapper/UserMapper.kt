/*
 * Two-way conversion between a stored user row and UserDTO, which holds only userName.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.users.UserDAO
import com.dorroria.ondaceroradio.data.entity.UserDTO

interface UserMapper {
    fun toUserDTO(input: UserDAO): UserDTO
    fun toUserDAO(input: UserDTO): UserDAO
}
