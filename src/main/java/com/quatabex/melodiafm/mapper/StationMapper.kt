/*
 * Declares conversion in both directions between station business objects and station view
 * objects.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.StationBO
import com.dorroria.shared.entity.StationVO

interface StationMapper {
    fun toStationVo(input: StationBO): StationVO
    fun toStationBo(input: StationVO): StationBO
}
