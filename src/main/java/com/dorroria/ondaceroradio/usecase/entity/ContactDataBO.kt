package com.dorroria.ondaceroradio.usecase.entity

/**
 * The ways to contact a programme, one list per kind of contact.
 */
data class ContactDataBO(
    val phones: List<ContactItemBO> = listOf(),
    val whatsapp: List<ContactItemBO> = listOf(),
    val emails: List<ContactItemBO> = listOf(),
    val facebook: List<ContactItemBO> = listOf(),
    val instagram: List<ContactItemBO> = listOf(),
    val tiktok: List<ContactItemBO> = listOf(),
    val twitter: List<ContactItemBO> = listOf(),
    val youtube: List<ContactItemBO> = listOf(),
    val twitch: List<ContactItemBO> = listOf()
)

/**
 * One contact: what it is and its value (a phone number, an address, an account).
 */
data class ContactItemBO(
    val title: String?,
    val value: String?
)
