package com.devbrackets.android.exomedia.service.media.extensions

import android.net.Uri

/**
 * The string as a Uri; null gives Uri.EMPTY.
 */
fun String?.toUriOrEmpty(): Uri = this?.let { Uri.parse(it) } ?: Uri.EMPTY
