package com.dorroria.shared.entity

/**
 * One contact as the contact dialog shows it: its label and its value.
 */
data class ContactItemVO(
    val title: String?,
    val description: String?
)
