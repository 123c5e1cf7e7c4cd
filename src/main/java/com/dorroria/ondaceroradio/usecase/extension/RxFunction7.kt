package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction7<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * The lambda runs on whichever scheduler the operator emits on.
     */
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
