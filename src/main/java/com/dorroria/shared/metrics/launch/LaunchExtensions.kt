package com.dorroria.shared.metrics.launch

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Runs [other] after a success and emits the first value once it succeeded too.
 */
fun <T : Any> Single<T>.alsoOnSuccess(other: (T) -> Single<*>): Single<T> =
    flatMap { value -> other(value).map { value } }

/**
 * Runs [action] when the stream is subscribed, to track the start of what it does.
 */
fun <T : Any> Observable<T>.trackEvent(action: () -> Unit): Observable<T> =
    doOnSubscribe { action() }
