/*
 * Fetches the on-demand tabs through the use case, maps them with the property mapper and
 * publishes the mapped property to a LiveData on the main thread. showRootOnDemandCategories hands
 * out that same LiveData, so an observer sees the latest value whether it subscribes before or
 * after a load. Each subscription is registered with the base presenter through addDisposable.
 */
package com.quatabex.melodiafm.ui.main.ondemand

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetOnDemandTabsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.shared.entity.PropertyVO
import com.dorroria.shared.mapper.PropertyMapper
import com.dorroria.shared.ui.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers

/**
 * Loads the on-demand categories property; a load is skipped once done unless forced.
 */
class OnDemandPresenterImpl(
    private val getOnDemandTabsUrlUseCase: GetOnDemandTabsUrlUseCase,
    private val getSelectedStationUseCase: GetSelectedStationUseCase,
    private val propertyMapper: PropertyMapper
) : BasePresenter(), OnDemandPresenter {

    /**
     * Holds the last mapped categories; a non-null value is what marks a load as done.
     */
    private val categories = MutableLiveData<PropertyVO>()

    override fun showRootOnDemandCategories() = categories

    override fun onDemandLoadAll(forced: Boolean) {
        // A failed load never sets a value, so the next unforced call tries again; two unforced
        // calls made before a result arrives both pass this check.
        if (categories.value != null && !forced) return
        // Built on the calling thread before subscribing; onErrorResumeNext rethrows any stream
        // error paired with it in a CompositeException, which the error callback logs.
        val sharperException = RxSharperException()
        // Mapping sits after subscribeOn and before observeOn, so it runs on the IO thread; only
        // the LiveData assignment runs on the main thread, as setValue requires.
        addDisposable(
            getOnDemandTabsUrlUseCase.getOnDemandTabsUrl()
                .subscribeOn(Schedulers.io())
                .map(propertyMapper::map)
                .onErrorResumeNext { error: Throwable -> throw CompositeException(error, sharperException) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ categories.value = it }, { logError(it) })
        )
    }
}
