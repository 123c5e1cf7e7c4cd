/*
 * Turns a live programme response into a LiveBO: the current items become items, and nextItems,
 * when present, stays nextItems. Each item is copied field by field through toItemBo. A null
 * nextItems stays null, and a null image stays null; any other image is wrapped in ImageLinkBO.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.SmartProgramDTO
import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import com.dorroria.ondaceroradio.usecase.entity.ImageLinkBO
import com.dorroria.ondaceroradio.usecase.entity.LiveItemBO
import com.dorroria.ondaceroradio.data.entity.LiveItemDTO

interface LiveMapper {
    fun toBo(dto: SmartProgramDTO): LiveBO
}

class LiveMapperImpl : LiveMapper {
    override fun toBo(dto: SmartProgramDTO): LiveBO =
        LiveBO(dto.current.map(::toItemBo), dto.nextItems?.map(::toItemBo))

    private fun toItemBo(it: LiveItemDTO) = LiveItemBO(
        it.channelName, it.title, it.schedule, it.streamUrl,
        it.startHour, it.endHour, it.presenters, it.image?.let(::ImageLinkBO), it.url
    )
}
