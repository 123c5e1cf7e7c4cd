package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.ContactDataBO
import com.dorroria.shared.mapper.ContactDataMapper
import com.dorroria.shared.mapper.ContactItemMapper
import com.quatabex.melodiafm.entity.ContactDataVO

/**
 * Maps all nine contact lists with the injected item mapper, so items0 to items8 line up one to
 * one.
 */
class ContactDataMapperImpl(val mapper: ContactItemMapper) : ContactDataMapper {
    /**
     * Each list keeps its order and size, and an empty input list stays empty.
     */
    override fun toContactDataVO(input: ContactDataBO): ContactDataVO {
        return ContactDataVO(
            phones = input.items0.map(mapper::toContactItemVo),
            whatsapp = input.items1.map(mapper::toContactItemVo),
            emails = input.items2.map(mapper::toContactItemVo),
            facebook = input.items3.map(mapper::toContactItemVo),
            instagram = input.items4.map(mapper::toContactItemVo),
            tiktok = input.items5.map(mapper::toContactItemVo),
            twitter = input.items6.map(mapper::toContactItemVo),
            youtube = input.items7.map(mapper::toContactItemVo),
            twitch = input.items8.map(mapper::toContactItemVo)
        )
    }
}
