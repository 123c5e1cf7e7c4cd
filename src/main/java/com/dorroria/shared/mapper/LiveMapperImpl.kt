/*
 * Converts a live listing and each of its items to view objects; when there are no next items,
 * they stay null rather than empty.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import com.dorroria.ondaceroradio.usecase.entity.LiveItemBO
import com.dorroria.shared.entity.ImageLinkVO
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO

internal class LiveMapperImpl : LiveMapper {
    override fun map(bo: LiveBO): LiveVO =
        LiveVO(bo.items.map(::mapItem), bo.nextItems?.map(::mapItem))

    /**
     * Missing hours and presenters become empty values, and an image without a url gives no image.
     */
    private fun mapItem(item: LiveItemBO) = LiveItemVO(
        item.channelName, item.title, item.schedule, item.streamUrl,
        startHour = item.startHour.orEmpty(), endHour = item.endHour.orEmpty(), presenters = item.presenters.orEmpty(),
        image = item.image?.url?.let(::ImageLinkVO), url = item.url
    )
}
