/*
 * Wraps a function as a LiveData Observer that passes each changed value straight to it, with
 * equality following the wrapped function instead of the adapter instance.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Android auto observer adapter that forwards changes to a function
 */
class AutoObserverAdapter(
        private val function: (Any) -> Unit
) : Observer<Any>, FunctionAdapter {
    override fun onChanged(value: Any) {
        function(value)
    }

    /**
     * Two adapters around the same function compare equal, and hashCode agrees.
     */
    override fun equals(other: Any?): Boolean =
            other is Observer<*> &&
            other is FunctionAdapter &&
            function == other.functionDelegate

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
