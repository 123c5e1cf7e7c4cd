package com.quatabex.melodiafm

import io.reactivex.functions.Action
import timber.log.Timber

/**
 * Runs when this opening of the app has been registered.
 */
class RegisterUserAction : Action {
    override fun run() {
        Timber.d("App opening registered")
    }
}
