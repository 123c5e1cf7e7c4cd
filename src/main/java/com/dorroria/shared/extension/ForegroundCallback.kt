package com.dorroria.shared.extension

/**
 * Holds a callback that ignores its Boolean and does nothing.
 */
val ForegroundCallback: (Boolean) -> Unit = {}
