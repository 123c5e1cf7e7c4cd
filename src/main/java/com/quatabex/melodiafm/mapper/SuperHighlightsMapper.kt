/*
 * Declares the conversion from a super highlight business object to its view object.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.SuperHighlightBO
import com.quatabex.melodiafm.entity.SuperHighlightVO

interface SuperHighlightsMapper {
    fun toSuperHighlightVo(input: SuperHighlightBO): SuperHighlightVO
}
