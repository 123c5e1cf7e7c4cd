/*
 * Two-way copy between the stored logged-user row and LoggedUserDTO, keeping userName and isLogin.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.loggeduser.LoggedUserDAO
import com.dorroria.ondaceroradio.data.entity.LoggedUserDTO

interface LoggedUserMapper {
    fun toDto(input: LoggedUserDAO): LoggedUserDTO
    fun toDao(input: LoggedUserDTO): LoggedUserDAO
}
