package com.dorroria.ondaceroradio.data.extension

import timber.log.Timber

/**
 * Logging helpers: each logs under the simple class name of the receiver, the caller.
 */
fun Any.logError(throwable: Throwable, msg: String? = null) = Timber.tag(javaClass.simpleName).e(throwable, msg)

fun Any.logException(exception: Throwable) = Timber.tag(javaClass.simpleName).e(exception)

fun Any.logExceptionMessage(exception: Throwable, message: String) = Timber.tag(javaClass.simpleName).e(exception, message)

/**
 * Reports an exception that the app survives, such as a service that could not start in the
 * foreground.
 */
fun Any.logExceptionToFabric(exception: Exception) = Timber.tag(javaClass.simpleName).w(exception)

fun Any.timberError(throwable: Throwable) = Timber.tag(javaClass.simpleName).e(throwable)

/**
 * Logs an error that the caller recovers from.
 */
fun Any.log(throwable: Throwable) = Timber.tag(javaClass.simpleName).w(throwable)

/**
 * Logs the error and throws it again.
 */
fun Timber.Forest.logErrorAndThrow(throwable: Throwable): Nothing {
    e(throwable)
    throw throwable
}

/**
 * The same helpers for callers that pass the receiver as an argument or have none.
 */
object TimberExtensions {
    fun logError(throwable: Throwable) = Timber.e(throwable)

    fun logException(receiver: Any, exception: Throwable) = receiver.logException(exception)
}
