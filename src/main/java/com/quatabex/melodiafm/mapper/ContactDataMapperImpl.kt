/*
 * Converts a contact data business object into its view object by running each contact list
 * through the same injected ContactItemMapper. Each list is mapped on its own, so every output
 * list keeps its input's order and size, and an empty input list gives an empty output list.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.ContactDataBO
import com.dorroria.shared.mapper.ContactDataMapper
import com.dorroria.shared.mapper.ContactItemMapper
import com.quatabex.melodiafm.entity.ContactDataVO

/**
 * Maps all nine contact lists with the injected item mapper, so phones to twitch line up one to
 * one.
 */
class ContactDataMapperImpl(val mapper: ContactItemMapper) : ContactDataMapper {
    override fun toContactDataVO(input: ContactDataBO): ContactDataVO {
        return ContactDataVO(
            phones = input.phones.map(mapper::toContactItemVo),
            whatsapp = input.whatsapp.map(mapper::toContactItemVo),
            emails = input.emails.map(mapper::toContactItemVo),
            facebook = input.facebook.map(mapper::toContactItemVo),
            instagram = input.instagram.map(mapper::toContactItemVo),
            tiktok = input.tiktok.map(mapper::toContactItemVo),
            twitter = input.twitter.map(mapper::toContactItemVo),
            youtube = input.youtube.map(mapper::toContactItemVo),
            twitch = input.twitch.map(mapper::toContactItemVo)
        )
    }
}
