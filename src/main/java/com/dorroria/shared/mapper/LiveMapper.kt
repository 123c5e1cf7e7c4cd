/*
 * Declares how a live listing becomes its view object.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import com.dorroria.shared.entity.LiveVO

interface LiveMapper {
    fun map(bo: LiveBO): LiveVO
}
