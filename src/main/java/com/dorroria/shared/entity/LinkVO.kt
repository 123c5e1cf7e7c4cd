package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A typed link of a content, such as its "audio" stream.
 */
@Parcelize
data class LinkVO(
    val type: String?,
    val url: String?
) : Parcelable
