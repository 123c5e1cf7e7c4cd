/*
 * Extensions that run a side effect on the first emitted item only and then pass every item
 * through unchanged. The Single form returns its one value after that effect has run.
 */
package com.dorroria.shared.metrics.launch

import io.reactivex.Observable
import io.reactivex.Single

internal fun <T : Any> Observable<T>.observeFirstThenRest(function: (T) -> (Unit)): Observable<T> =
        take(1)
                .doOnNext { function(it) }
                .concatWith(skip(1))

internal fun <T : Any> Single<T>.singleFirstThenRest(function: (T) -> (Unit)): Single<T> =
        toObservable()
                .observeFirstThenRest(function)
                .firstOrError()
