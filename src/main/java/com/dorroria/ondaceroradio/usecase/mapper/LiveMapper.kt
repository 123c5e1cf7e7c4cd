package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.SmartProgramDTO
import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import com.dorroria.ondaceroradio.usecase.entity.LiveItemBO

interface LiveMapper {
    fun toBo(dto: SmartProgramDTO): LiveBO
}

class LiveMapperImpl : LiveMapper {
    override fun toBo(dto: SmartProgramDTO): LiveBO =
        LiveBO(dto.current.map { LiveItemBO(it.channelName, it.title, it.schedule, it.streamUrl) })
}
