package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Rx Function whose apply always fails with a NullPointerException
 */
class RxFunction10<T, R> : Function<T, R> {
    /**
     * Inside an Rx operator this exception reaches subscribers through onError.
     */
    override fun apply(t: T & Any): R = throw NullPointerException()
}
