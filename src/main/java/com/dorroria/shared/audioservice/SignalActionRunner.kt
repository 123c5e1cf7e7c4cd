/*
 * An RxJava Action whose type code decides how the untyped target is used.
 */
package com.dorroria.shared.audioservice

import com.quatabex.melodiafm.ui.main.SignalPresenterImpl
import io.reactivex.functions.Action
import timber.log.Timber

class SignalActionRunner(val target: Any?,  val type: Int) : Action {

    override fun run() {
        when(type) {

            // With 0 the target must be a String and is only logged.
            0 -> {

                val urlHits = target as String
                Timber.d("urlHits($urlHits) called for audioPlayerVO")
            }
            else -> {
                // Any other code needs a SignalPresenterImpl target, or the cast throws.
                val signalPresenterImpl = target as SignalPresenterImpl
                signalPresenterImpl.startSignal()
            }
        }
    }
}
