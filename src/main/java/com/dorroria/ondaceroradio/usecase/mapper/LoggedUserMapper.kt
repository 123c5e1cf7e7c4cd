/*
 * Copies userName and isLogin between LoggedUserDTO and LoggedUserBO in both directions. isLogin
 * is a var on the business object, so toDto takes whatever value it holds at the moment of the
 * call.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.LoggedUserDTO
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO

interface LoggedUserMapper {
    fun toBo(dto: LoggedUserDTO): LoggedUserBO
    fun toDto(bo: LoggedUserBO): LoggedUserDTO
}

class LoggedUserMapperImpl : LoggedUserMapper {
    override fun toBo(dto: LoggedUserDTO) = LoggedUserBO(dto.userName, dto.isLogin)
    override fun toDto(bo: LoggedUserBO) = LoggedUserDTO(bo.userName, bo.isLogin)
}
