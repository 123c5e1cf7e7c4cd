/*
 * Declares how a use-case schedule becomes its view object.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ScheduleBO
import com.dorroria.shared.entity.ScheduleVO

interface ScheduleMapper {
    fun toScheduleVO(input: ScheduleBO): ScheduleVO
}
