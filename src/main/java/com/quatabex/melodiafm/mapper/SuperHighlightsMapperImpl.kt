/*
 * Builds a super highlight view object by copying id, title, subtitle, image, link and type
 * unchanged from the business object, with no defaults, trimming or checks applied.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.SuperHighlightBO
import com.quatabex.melodiafm.entity.SuperHighlightVO

class SuperHighlightsMapperImpl: SuperHighlightsMapper {

    override fun toSuperHighlightVo(input: SuperHighlightBO): SuperHighlightVO {
        return input.run {
            SuperHighlightVO(
                id = id,
                title = title,
                subtitle = subtitle,
                image = image,
                link = link,
                type = type
            )
        }
    }

}
