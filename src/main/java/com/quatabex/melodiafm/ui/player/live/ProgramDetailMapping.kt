/*
 * Given a ProgramMapper receiver, returns its toProgramVO as a function from ProgramBO to
 * ProgramVO.
 */
package com.quatabex.melodiafm.ui.player.live

import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.mapper.ProgramMapper

val ProgramDetailMapping: ProgramMapper.() -> (ProgramBO) -> ProgramVO =
	{
		this::toProgramVO
	}
