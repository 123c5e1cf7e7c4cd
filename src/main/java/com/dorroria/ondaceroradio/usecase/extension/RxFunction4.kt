package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction4<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Whatever the lambda throws surfaces from apply and becomes an Rx error.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
