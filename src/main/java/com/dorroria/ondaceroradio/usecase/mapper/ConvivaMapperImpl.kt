/*
 * Implements the conversion by copying five fields unchanged from the data object into a new
 * business object.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.ConvivaDTO
import com.dorroria.ondaceroradio.usecase.entity.ConvivaBO

class ConvivaMapperImpl : ConvivaMapper {
    override fun toConvivaBO(dto: ConvivaDTO?): ConvivaBO? {
        // A null input yields null, and no field gets a default.
        return dto?.let {
            ConvivaBO(custom = it.custom,
                customAdv = it.customAdv,
                assetName = it.assetName,
                duration = it.duration,
                isLive = it.isLive)
        }
    }
}
