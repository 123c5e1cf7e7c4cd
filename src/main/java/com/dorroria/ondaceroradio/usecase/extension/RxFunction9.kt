package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction9<T, R>(private val function: (T) -> R): Function<T, R> {
    /**
     * RxJava 2 rejects a null return from this function in map.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
