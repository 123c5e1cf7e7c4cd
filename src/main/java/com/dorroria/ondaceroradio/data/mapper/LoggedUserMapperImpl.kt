/*
 * Copies userName and isLogin unchanged in both directions, so mapping a DTO to a row and back
 * gives the same values.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.loggeduser.LoggedUserDAO
import com.dorroria.ondaceroradio.data.entity.LoggedUserDTO

class LoggedUserMapperImpl : LoggedUserMapper {
    override fun toDto(input: LoggedUserDAO): LoggedUserDTO = LoggedUserDTO(userName = input.userName, isLogin = input.isLogin)

    override fun toDao(input: LoggedUserDTO): LoggedUserDAO = LoggedUserDAO(userName = input.userName, isLogin = input.isLogin)
}
