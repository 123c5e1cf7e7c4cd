/*
 * Wraps any Throwable in a CompositeException and throws it, so invoke never returns.
 */
package com.quatabex.melodiafm.ui.stationselector

import io.reactivex.exceptions.CompositeException

class LocationLoadingTimerErrorWrapper : (Throwable) -> Nothing {
    override fun invoke(error: Throwable) = throw CompositeException(error, null)
}
