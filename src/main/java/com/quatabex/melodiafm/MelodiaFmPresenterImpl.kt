/*
 * Fetches the advertising identifier on the io scheduler and reports it on the main thread, starts
 * new-user registration in the background, and clears the skip flag and marks the launch as
 * tracked when the app comes to the foreground. Both subscriptions are kept in one shared
 * CompositeDisposable.
 */
package com.quatabex.melodiafm

import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.entity.AdvertisingIdBO
import com.dorroria.ondaceroradio.usecase.usecase.metrics.AdvertisingIdUseCase
import com.dorroria.ondaceroradio.usecase.usecase.metrics.NewUserUseCase
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MelodiaFmPresenterImpl(
    private val newUserUseCase: NewUserUseCase,
    private val advertisingIdUseCase: AdvertisingIdUseCase,
    private val launchMgr: MelodiaFMLaunchMgr
) : MelodiaFmPresenter {

    private val disposables = CompositeDisposable()

    override fun launch(completion: ((String?) -> Unit)) {
        val disposable = advertisingIdUseCase.getAdvertisingId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ identifier ->
                val googleAdvertisingId = if (identifier.type == AdvertisingIdBO.AdvertisingIdType.GOOGLE) {
                    identifier.id
                } else {
                    null
                }
                completion.invoke(googleAdvertisingId)
            }, { error ->
                logError(error)
                completion.invoke(null)
            })
        disposables.add(disposable)
    }

    override fun finishLaunch() {
        newUserUseCase
            .execute()
            .subscribeOn(Schedulers.io())
            .subscribe(RegisterUserAction(), { error -> logError(error) })
            .let { disposables.add(it) }
    }

    override fun onForegrounded() {
        launchMgr.isSkipNextLaunch = false
        launchMgr.launchTracked = true
    }
}
