/*
 * Rethrows any error as a CompositeException holding both that error and the stored
 * RxSharperException, so the caller sees both causes; the Nothing return type means it always
 * throws.
 */
package com.dorroria.shared.audioservice

import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import io.reactivex.exceptions.CompositeException

class CompositeErrorHandler(private val exception: RxSharperException) :
    (Throwable) -> Nothing {
    override fun invoke(error: Throwable): Nothing {
        throw CompositeException(error, exception)
    }
}
