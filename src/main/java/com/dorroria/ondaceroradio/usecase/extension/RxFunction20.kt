package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Rx Function whose apply always fails with a NullPointerException
 */
class RxFunction20<T, R> : Function<T, R> {
    /**
     * Ignores its input and never returns; every call throws immediately.
     */
    override fun apply(t: T & Any): R = throw NullPointerException()
}
