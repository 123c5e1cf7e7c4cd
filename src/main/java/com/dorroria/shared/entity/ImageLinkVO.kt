package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An image of a content.
 */
@Parcelize
data class ImageLinkVO(
    val url: String?
) : Parcelable
