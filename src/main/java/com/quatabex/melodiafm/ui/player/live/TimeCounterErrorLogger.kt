/*
 * Logs the error through TimberExtensions, then throws KotlinNullPointerException instead of
 * returning.
 */
package com.quatabex.melodiafm.ui.player.live

import com.dorroria.ondaceroradio.data.extension.TimberExtensions

val TimeCounterErrorLogger : (Throwable) -> Unit =
        {
            TimberExtensions.logError(it)
            throw KotlinNullPointerException()
        }
