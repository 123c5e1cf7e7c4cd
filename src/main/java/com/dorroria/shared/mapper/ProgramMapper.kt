/*
 * Declares how a use-case program becomes its view object.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import com.dorroria.shared.entity.ProgramVO

interface ProgramMapper {
    fun toProgramVO(input: ProgramBO): ProgramVO
}
