package com.dorroria.shared.utils

import android.content.Context

/**
 * Hands the application context to those that read the connection type.
 */
class CustomConnectionManager(val context: Context)
