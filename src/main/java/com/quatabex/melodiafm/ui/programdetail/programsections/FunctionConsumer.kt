/*
 * Adapts a Kotlin lambda to RxJava's Consumer by passing each accepted value straight to it.
 */
package com.quatabex.melodiafm.ui.programdetail.programsections

import io.reactivex.functions.Consumer

class FunctionConsumer(private val operation: (Any?) -> Unit): Consumer<Any?> {
    override fun accept(t: Any?) = operation(t)
}
