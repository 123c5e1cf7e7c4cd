/*
 * Copies a contact item's title and value into its view object; the interface is public, its
 * implementation internal.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ContactItemBO
import com.dorroria.shared.entity.ContactItemVO

interface ContactItemMapper {
    fun toContactItemVo(input: ContactItemBO): ContactItemVO
}

internal class ContactItemMapperImpl : ContactItemMapper {
    override fun toContactItemVo(input: ContactItemBO): ContactItemVO = ContactItemVO(input.title, input.value)
}
