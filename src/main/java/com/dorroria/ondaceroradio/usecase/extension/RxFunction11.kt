package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction11<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Exceptions thrown by the lambda propagate out of apply unchanged.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
