package com.quatabex.melodiafm.entity

import com.dorroria.shared.entity.ContactData
import com.dorroria.shared.entity.ContactItemVO
import kotlinx.parcelize.Parcelize

/**
 * A programme's ways of contact, one list per kind, as the contact dialog lists them.
 */
@Parcelize
data class ContactDataVO(
    val phones: List<ContactItemVO> = listOf(),
    val whatsapp: List<ContactItemVO> = listOf(),
    val emails: List<ContactItemVO> = listOf(),
    val facebook: List<ContactItemVO> = listOf(),
    val instagram: List<ContactItemVO> = listOf(),
    val tiktok: List<ContactItemVO> = listOf(),
    val twitter: List<ContactItemVO> = listOf(),
    val youtube: List<ContactItemVO> = listOf(),
    val twitch: List<ContactItemVO> = listOf()
) : ContactData
