/*
 * Converts a ProgramTabBO into a ProgramTabVO. It copies the id, title and url and translates the
 * tab type enum from the use-case layer into the view layer.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ProgramTabBO
import com.dorroria.ondaceroradio.usecase.entity.ProgramTabEnumBO
import com.dorroria.shared.entity.ProgramTabEnumVO
import com.dorroria.shared.entity.ProgramTabVO

internal class ProgramTabMapperImpl: ProgramTabMapper{
	override fun toProgramTabVO(input: ProgramTabBO): ProgramTabVO {
		return ProgramTabVO(
			id = input.id,
			type = when(input.type){
				// Only these three types are mapped by name; any other value that reaches the else
				// branch becomes OTHER.
				ProgramTabEnumBO.COMPLETE_PROGRAM -> ProgramTabEnumVO.COMPLETE_PROGRAM
				ProgramTabEnumBO.AUDIO_CUT -> ProgramTabEnumVO.AUDIO_CUT
				ProgramTabEnumBO.SECTION -> ProgramTabEnumVO.SECTION
				else -> ProgramTabEnumVO.OTHER
			},
			title = input.title,
			url = input.url
		)
	}
}
