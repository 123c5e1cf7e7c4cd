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
            items0 = input.items0.map(mapper::toContactItemVo),
            items1 = input.items1.map(mapper::toContactItemVo),
            items2 = input.items2.map(mapper::toContactItemVo),
            items3 = input.items3.map(mapper::toContactItemVo),
            items4 = input.items4.map(mapper::toContactItemVo),
            items5 = input.items5.map(mapper::toContactItemVo),
            items6 = input.items6.map(mapper::toContactItemVo),
            items7 = input.items7.map(mapper::toContactItemVo),
            items8 = input.items8.map(mapper::toContactItemVo)
        )
    }
}
