/*
 * Declares how a use-case program tab becomes its view object.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ProgramTabBO
import com.dorroria.shared.entity.ProgramTabVO

internal interface ProgramTabMapper {
    fun toProgramTabVO(input: ProgramTabBO): ProgramTabVO
}
