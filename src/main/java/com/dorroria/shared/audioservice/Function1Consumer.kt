/*
 * Adapts a Kotlin function to an RxJava Consumer and picks, by type code, how each item reaches
 * the callback. Codes 15, 16, 22 and 23 read a static field first, then call the callback. Codes
 * 17 and 18 pass the item and the callback to the version-control dispatcher. Every other code
 * calls the callback directly.
 */
package com.dorroria.shared.audioservice

import com.dorroria.shared.ui.audiosleep.AudioSleepPresenterImpl
import com.atresmedia.controlversion.library.dispatcher.VersionControlDispatcherImpl
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import io.reactivex.functions.Consumer

class Function1Consumer<T>(val type: Int, val callback: (T) -> Unit): Consumer<T> {

    override fun accept(t: T) {
        // The type is fixed at construction, so an instance takes the same branch for every item.
        when(type) {
            15, 16 -> {
                // reading the field makes sure AudioSleepPresenterImpl is initialized
                AudioSleepPresenterImpl.DELAY_STEPS
                callback(t)
            }

            17 -> VersionControlDispatcherImpl.dispatchResult(t, callback)

            18 -> VersionControlDispatcherImpl.dispatchError(t, callback)

            22, 23 -> {
                // reading the field makes sure MelodiaFMLaunchMgr is initialized
                MelodiaFMLaunchMgr.TAG
                callback(t)
            }

            else -> {
                callback(t)
            }
        }

    }
}
