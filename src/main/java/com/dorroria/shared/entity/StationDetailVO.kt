/*
 * Parcelable station detail model whose contact field is parcelled as a raw value, alongside plain
 * identifiers, text, a section number and a front page URL.
 */
package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class StationDetailVO(
    val id: String,
    val name: String,
    val frequency: String,
    val contact: @RawValue ContactData,
    val description: String,
    val sectionId: Long,
    val frontPageUrl: String
) : Parcelable
