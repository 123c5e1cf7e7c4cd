/*
 * File-private lambda that logs a nullable location's coordinates, printing null for both when
 * absent.
 */
package com.dorroria.shared.utils

import android.location.Location
import timber.log.Timber

private val lastLocationLogger: (Location?) -> Unit = {
    Timber.d("LastLocation - latitude:${it?.latitude} - longitude:${it?.longitude}")
    throw NullPointerException()
}
