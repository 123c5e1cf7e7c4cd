/*
 * Checks a link through CheckUrlUseCase on the io scheduler and sets contentUrl on the main
 * thread, where LiveData's value may be set. A failure is wrapped, logged and turned into an empty
 * string, so each check gives observers exactly one value.
 */
package com.quatabex.melodiafm.ui.startup.deeplink.service

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.checkurl.CheckUrlUseCase
import com.dorroria.shared.ui.BasePresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Resolves an app link (the deep links job).
 */
class DeeplinkPresenterImpl(private val checkUrlUseCase: CheckUrlUseCase) : BasePresenter(), DeeplinkPresenter {

    override val contentUrl = MutableLiveData<String>()

    /**
     * A link that cannot be checked counts as one that resolves to nothing.
     */
    override fun checkUrl(url: String) {
        // A Throwable built here captures the caller's stack before the chain runs, and any later
        // error carries it inside the CompositeException.
        val sharperException = RxSharperException()
        // SOURCE_NAME goes along with the url as the use case's second argument.
        val disposable = checkUrlUseCase.checkUrl(url, SOURCE_NAME)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(Function<Throwable, Single<String>> { error ->
                throw CompositeException(error, sharperException)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ contentUrl.value = it }, {
                logError(it)
                contentUrl.value = ""
            })
        // Handed to addDisposable from BasePresenter rather than kept in this class.
        addDisposable(disposable)
    }

    companion object {
        private const val SOURCE_NAME = "deeplink"
    }
}
