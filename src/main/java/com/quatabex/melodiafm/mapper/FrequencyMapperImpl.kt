/*
 * Copies id, name and frequency from a frequency business object into a new view object field for
 * field, without changing any value.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.FrequencyBO
import com.dorroria.shared.entity.FrequencyVO

class FrequencyMapperImpl : FrequencyMapper {

    override fun toFrequencyVo(input: FrequencyBO): FrequencyVO {
        return input.run {
            FrequencyVO(
                id = id,
                name = name,
                frequency = frequency
            )
        }
    }

}
