/*
 * Rethrows each error it receives inside an RxJava CompositeException.
 */
package com.quatabex.melodiafm.ui.player.live

import io.reactivex.exceptions.CompositeException

val TimeCounterErrorHandler : (Throwable) -> Unit =
        {
            throw CompositeException(it, null)
        }
