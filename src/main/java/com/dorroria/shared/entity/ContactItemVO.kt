package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One contact as the contact dialog shows it: its label and its value.
 */
@Parcelize
data class ContactItemVO(
    val title: String?,
    val description: String?
) : Parcelable
