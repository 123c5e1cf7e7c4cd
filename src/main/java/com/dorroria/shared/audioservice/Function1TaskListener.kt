/*
 * Wraps one callback so it can act as a Play services task success listener, a failure listener
 * and an RxJava predicate.
 */
package com.dorroria.shared.audioservice

import com.dorroria.shared.ui.audiosleep.AudioSleepPresenterImpl
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.functions.Predicate

class Function1TaskListener<T>(val type: Int, val callback: (T?) -> Any?): OnSuccessListener<T>, OnFailureListener, Predicate<T> {

    override fun onFailure(e: Exception) {
        // The exception is dropped, so the callback gets null for any failure.
        callback(null)
    }

    override fun onSuccess(t: T) {
        callback(t)
    }

    /**
     * The callback must return a Boolean here, or the cast throws.
     */
    override fun test(t: T & Any): Boolean = AudioSleepPresenterImpl.DELAY_STEPS.let { callback(t) as Boolean }
}
