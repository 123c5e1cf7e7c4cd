package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction13<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Calls the lambda on every item; it adds no null checks.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
