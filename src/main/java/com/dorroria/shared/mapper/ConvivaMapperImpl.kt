/*
 * Copies the five fields of a ConvivaBO into a new ConvivaVO, and yields null for a null input.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ConvivaBO
import com.dorroria.shared.entity.ConvivaVO

internal class ConvivaMapperImpl: ConvivaMapper{
	override fun toConvivaVO(bo: ConvivaBO?): ConvivaVO? {
		bo?.let {
			return ConvivaVO(
				serviceName = it.serviceName,
				channel = it.channel,
				sectionName = it.sectionName,
				originDevice = it.originDevice,
				programName = it.programName
			)
		}

		// Reached only when bo is null, because the return inside let leaves the whole function.
		return null
	}
}
