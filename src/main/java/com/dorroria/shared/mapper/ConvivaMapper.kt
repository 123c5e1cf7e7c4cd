/*
 * Declares a conversion from ConvivaBO to ConvivaVO in which both sides may be null.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ConvivaBO
import com.dorroria.shared.entity.ConvivaVO

internal interface ConvivaMapper {
	fun toConvivaVO(bo: ConvivaBO?): ConvivaVO?
}
