/*
 * Copies region and province from a use-case ubication into a view object, so callers never
 * receive null from this mapper.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.UbicationBO
import com.dorroria.shared.entity.UbicationVO

/**
 * A station without ubication gets an empty one.
 */
interface UbicationMapper {
    fun toUbicationVo(input: UbicationBO?): UbicationVO
}

internal class UbicationMapperImpl : UbicationMapper {
    override fun toUbicationVo(input: UbicationBO?): UbicationVO =
        input?.let { UbicationVO(it.region, it.province) } ?: UbicationVO()
}
