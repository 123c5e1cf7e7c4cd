package com.dorroria.ondaceroradio.usecase.usecase.metrics

import io.reactivex.Completable
import io.reactivex.Single

/**
 * UseCase to register each opening of the app and tell whether it is the first one.
 */
interface NewUserUseCase {
    /**
     * Registers this opening of the app.
     */
    fun execute(): Completable

    /**
     * True until an opening has been registered.
     */
    fun isNewUser(): Single<Boolean>

    /**
     * The Experience Cloud id the metrics know this device by.
     */
    fun getCloudId(): Single<String>
}
