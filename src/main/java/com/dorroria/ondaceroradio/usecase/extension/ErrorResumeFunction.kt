package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class ErrorResumeFunction<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Delegates directly to the lambda, so the lambda alone decides the result.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
