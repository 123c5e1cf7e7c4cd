/*
 * Builds a property cover view object by copying id, name and cover unchanged from the business
 * object, with no field filtered or defaulted.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.PropertyCoverBO
import com.quatabex.melodiafm.entity.PropertyCoverVO

class PropertyCoverMapperImpl: PropertyCoverMapper {
    override fun toPropertyCoverVo(input: PropertyCoverBO): PropertyCoverVO {
        return input.run {
            PropertyCoverVO(
                id = id,
                name = name,
                cover = cover
            )
        }
    }
}
