/*
 * A ViewModel base that collects Rx subscriptions through addDisposable and disposes them all in
 * onCleared. onCleared is final, so subclasses cannot bypass that cleanup.
 */
package com.dorroria.shared.ui

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter : ViewModel() {

    private val disposables = CompositeDisposable()
    var initialized = false

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    final override fun onCleared() {
        disposables.run {
            clear()
            dispose()
        }
        super.onCleared()
    }
}
