package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import com.dorroria.ondaceroradio.usecase.entity.LiveItemBO
import com.dorroria.shared.entity.ImageLinkVO
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO

internal class LiveMapperImpl : LiveMapper {
    override fun map(bo: LiveBO): LiveVO =
        LiveVO(bo.items.map(::mapItem), bo.nextItems?.map(::mapItem))

    private fun mapItem(it: LiveItemBO) = LiveItemVO(
        it.channelName, it.title, it.schedule, it.streamUrl,
        startHour = it.startHour.orEmpty(), endHour = it.endHour.orEmpty(), presenters = it.presenters.orEmpty(),
        image = it.image?.url?.let(::ImageLinkVO), url = it.url
    )
}
