/*
 * Declares a file-private location handler lambda whose body throws NullPointerException.
 */
package com.dorroria.shared.utils

import android.location.Location

private val locationUpdateHandler: (Location) -> Unit = {
    throw NullPointerException()
}
