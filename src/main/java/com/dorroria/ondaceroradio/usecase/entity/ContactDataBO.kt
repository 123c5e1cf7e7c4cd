package com.dorroria.ondaceroradio.usecase.entity

/**
 * The ways to contact a programme, one list per kind of contact.
 */
data class ContactDataBO(
    val items0: List<ContactItemBO> = listOf(),
    val items1: List<ContactItemBO> = listOf(),
    val items2: List<ContactItemBO> = listOf(),
    val items3: List<ContactItemBO> = listOf(),
    val items4: List<ContactItemBO> = listOf(),
    val items5: List<ContactItemBO> = listOf(),
    val items6: List<ContactItemBO> = listOf(),
    val items7: List<ContactItemBO> = listOf(),
    val items8: List<ContactItemBO> = listOf()
)

/**
 * One contact: what it is and its value (a phone number, an address, an account).
 */
data class ContactItemBO(
    val title: String?,
    val value: String?
)
