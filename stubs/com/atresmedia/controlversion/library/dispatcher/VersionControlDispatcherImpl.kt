/*
 * Stand-in for the version-control library (com.atresmedia.controlversion), which no registry
 * serves: hands a version check's result or error to the callback that waits for it.
 */
package com.atresmedia.controlversion.library.dispatcher

object VersionControlDispatcherImpl {
    fun <T> dispatchResult(result: T, callback: (T) -> Unit) = callback(result)

    fun <T> dispatchError(error: T, callback: (T) -> Unit) = callback(error)
}
