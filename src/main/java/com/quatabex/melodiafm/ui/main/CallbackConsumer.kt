/*
 * Adapts a Kotlin lambda into an RxJava Consumer by passing each accepted value to it.
 */
package com.quatabex.melodiafm.ui.main

import io.reactivex.functions.Consumer

class CallbackConsumer<T>(val callback: (T) -> Unit): Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}
