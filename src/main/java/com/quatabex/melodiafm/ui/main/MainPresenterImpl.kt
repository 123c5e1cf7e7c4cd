/*
 * Holds the main screen's state as LiveData and loads audio for a player URL. Menu option and
 * navigation destination are separate LiveData of the same enum, and each setter writes only its
 * own. onResumed forces the menu option to SETTINGS. loadAudioByPlayerUrl runs the use case on the
 * IO scheduler, maps the result, and sets it into audioList on the main thread. The subscription
 * is kept through addDisposable.
 */
package com.quatabex.melodiafm.ui.main

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapper
import com.dorroria.shared.ui.BasePresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class MainPresenterImpl(private val getAudiosFromLinkUseCase: GetAudiosFromLinkUseCase, private val paginatedListBaseAudioMapper: PaginatedListBaseAudioMapper) : BasePresenter(), MainPresenter {

    private val status = MutableLiveData<Any>()

    private val audioList = MutableLiveData<Any>()

    private val playerTag = MutableLiveData<String>()

    private val menuOption = MutableLiveData<MenuNavigationDestination>()

    private val navigationDestination = MutableLiveData<MenuNavigationDestination>()

    enum class MenuNavigationDestination {
        HOME, ON_DEMAND, SCHEDULE, SETTINGS
    }


    override fun getNavigationDestination(): MutableLiveData<MenuNavigationDestination> {
        return navigationDestination
    }

    override fun getPlayerTag(): MutableLiveData<String> = playerTag

    override fun getAudioList(): MutableLiveData<*> {
        return audioList
    }
    override fun getStatus(): MutableLiveData<*> {
        return status
    }

    override fun onResumed() {
        menuOption.value = MenuNavigationDestination.SETTINGS
    }

    override fun setMenuOption(optionSelected : MenuNavigationDestination) {
        menuOption.setValue(optionSelected)
    }

    override fun setPlayerTag(tag: String) {
        playerTag.setValue(tag)
    }

    override fun loadAudioByPlayerUrl(audioUrl: String) {
        // The two trailing arguments are passed as null. Nothing here cancels an earlier load, so
        // overlapping calls each set audioList and the last one to finish wins.
        val disposable = getAudiosFromLinkUseCase.invoke(audioUrl, null, null)
            .subscribeOn(Schedulers.io())
            .map { paginatedListBaseAudioMapper.map(it) }
            // Errors are rethrown together with a RxSharperException created here
            .onErrorResumeNext(RxSharperException().let { sharperException ->
                Function<Throwable, Single<Nothing>> { error -> throw CompositeException(error, sharperException) }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                audioList.setValue(it)
            }, {
                // A failure arrives as a CompositeException of the original error and the
                // RxSharperException built when the chain was set up, so that exception's stack
                // trace points to this call site. The failure is only logged, and audioList keeps
                // its previous value.
                logError(it)
            })
        addDisposable(disposable)
    }

    override fun setNavigationDestination(optionSelected: MenuNavigationDestination) {
        navigationDestination.setValue(optionSelected)
    }

    override fun getMenuOption() = menuOption
}
