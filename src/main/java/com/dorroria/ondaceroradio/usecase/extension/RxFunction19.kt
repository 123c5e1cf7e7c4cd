package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction19<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Input and output types may differ; the lambda does the conversion.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
