/*
 * Declares the conversion of a ContactDataBO use-case entity into a ContactDataVO.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ContactDataBO
import com.quatabex.melodiafm.entity.ContactDataVO

internal interface ContactDataMapper {
	fun toContactDataVO(bo: ContactDataBO): ContactDataVO
}
