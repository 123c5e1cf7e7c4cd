/*
 * Declares a nullable conversion from the conviva data object to its business object.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.ConvivaDTO
import com.dorroria.ondaceroradio.usecase.entity.ConvivaBO

interface ConvivaMapper {
    fun toConvivaBO(dto: ConvivaDTO?): ConvivaBO?
}
