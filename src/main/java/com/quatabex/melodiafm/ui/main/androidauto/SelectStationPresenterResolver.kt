/*
 * Resolves a SelectStationPresenterImpl through Koin as a ViewModel each time this function object
 * is invoked. The owner lambda runs on every call, and its ViewModelStore keeps the instance, so
 * calls against one store share one presenter. Creation extras always come from the fragment's
 * defaults, since extrasProducer is null, and lookup uses the fragment's Koin scope.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.quatabex.melodiafm.ui.customview.selectstationview.SelectStationPresenterImpl
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class SelectStationPresenterResolver(
    val fragment: Fragment,
    val owner: () -> Any,
) : () -> Any {
    val qualifier: Qualifier? = null
    val extrasProducer: (() -> CreationExtras)? = null
    val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): SelectStationPresenterImpl {
        // The cast fails with ClassCastException unless owner() yields a ViewModelStoreOwner.
        return resolveViewModel(
            SelectStationPresenterImpl::class,
            (owner() as ViewModelStoreOwner).viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }
}
