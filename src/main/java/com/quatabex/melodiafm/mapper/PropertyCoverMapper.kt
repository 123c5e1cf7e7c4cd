/*
 * Declares the conversion from a property cover business object to its view object.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.PropertyCoverBO
import com.quatabex.melodiafm.entity.PropertyCoverVO

interface PropertyCoverMapper {
    fun toPropertyCoverVo(input: PropertyCoverBO): PropertyCoverVO
}
