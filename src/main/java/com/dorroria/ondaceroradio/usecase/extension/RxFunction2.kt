package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction2<T, R>(private val function: (T) -> R): Function<T, R> {
    /**
     * Passes each value straight through to the lambda and returns its result.
     */
    override fun apply(value: T & Any): R {
        return function.invoke(value)
    }
}
