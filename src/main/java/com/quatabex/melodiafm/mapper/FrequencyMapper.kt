/*
 * Declares the single conversion from a frequency business object to its view object.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.FrequencyBO
import com.dorroria.shared.entity.FrequencyVO

interface FrequencyMapper {
    fun toFrequencyVo(input: FrequencyBO): FrequencyVO
}
