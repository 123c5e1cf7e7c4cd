package com.dorroria.ondaceroradio.usecase.extension

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException

/**
 * Errors of this Single are rethrown together with a [RxSharperException] created here, at assembly.
 */
fun <T> Single<T>.enableSharperLog(): Single<T> {
    val sharperException = RxSharperException()
    return onErrorResumeNext { error: Throwable -> Single.error(CompositeException(error, sharperException)) }
}

/**
 * Errors of this Observable are rethrown together with a [RxSharperException] created here.
 */
fun <T> Observable<T>.enableSharperLog(): Observable<T> {
    val sharperException = RxSharperException()
    return onErrorResumeNext { error: Throwable -> Observable.error(CompositeException(error, sharperException)) }
}

/**
 * Errors of this Completable are rethrown together with a [RxSharperException] created here.
 */
fun Completable.enableSharperLog(): Completable {
    val sharperException = RxSharperException()
    return onErrorResumeNext { error: Throwable -> Completable.error(CompositeException(error, sharperException)) }
}
