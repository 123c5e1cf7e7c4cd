package com.devbrackets.android.exomedia.plugins.launch

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * The context data that every Adobe Launch action of the player carries.
 */
@Parcelize
data class LaunchData(val parameters: HashMap<String, String>) : Parcelable, Serializable
