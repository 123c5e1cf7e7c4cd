/*
 * Adapts a Kotlin function to an RxJava Consumer: accept hands each value to mF and drops its
 * result, whatever mId is.
 */
package com.quatabex.melodiafm.ui.sectiondetail

import io.reactivex.functions.Consumer

class FunctionConsumer(private val mId: Int, private val mF: (Any?) -> Any?) : Consumer<Any?> {


    override fun accept(t: Any?) {

        when (mId) {

            0 -> mF.invoke(t)

            1 -> mF.invoke(t)

            2 -> mF.invoke(t)

            3 -> mF.invoke(t)

            4 -> mF.invoke(t)

            else -> mF.invoke(t)
        }
    }
}
