package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction8<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Holds only the lambda, so reuse across streams shares that lambda.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
