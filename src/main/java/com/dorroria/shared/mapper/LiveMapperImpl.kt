package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO

internal class LiveMapperImpl : LiveMapper {
    override fun map(bo: LiveBO): LiveVO =
        LiveVO(bo.items.map { LiveItemVO(it.channelName, it.title, it.schedule, it.streamUrl) })
}
