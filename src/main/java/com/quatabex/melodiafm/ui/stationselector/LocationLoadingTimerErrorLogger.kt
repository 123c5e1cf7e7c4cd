/*
 * Hands any Throwable to Timber.logErrorAndThrow; its Nothing return type means invoke never
 * returns.
 */
package com.quatabex.melodiafm.ui.stationselector

import com.dorroria.ondaceroradio.data.extension.logErrorAndThrow
import timber.log.Timber

internal class LocationLoadingTimerErrorLogger : (Throwable) -> Nothing {
    override fun invoke(error: Throwable) = Timber.logErrorAndThrow(error)
}
