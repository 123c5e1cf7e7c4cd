package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction18<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * RxJava 2 operators such as map reject a null result.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
