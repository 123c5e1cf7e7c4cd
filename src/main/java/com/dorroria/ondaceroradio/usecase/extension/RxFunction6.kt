package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction6<T, R>(private val function: (T) -> R): Function<T, R> {
    /**
     * Delegates once per item and keeps no state between calls.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }

}
