package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.functions.Function

/**
 * Wrapper to translate Kotlin lambda into Rx Function
 */
class RxFunction1<T>(private val function: (T) -> T) : Function<T, T> {
    /**
     * Input and output share type T, so the mapped item keeps its type.
     */
    override fun apply(t: T & Any): T = function.invoke(t)
}
