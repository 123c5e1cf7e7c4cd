/*
 * Resolves a SignalPresenterImpl view model through Koin. It is stored in the view model store of
 * the owner the producer returns, and the fragment's Koin scope supplies its dependencies.
 */
package com.quatabex.melodiafm.ui.player.audio

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.quatabex.melodiafm.ui.main.SignalPresenterImpl
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class SignalPresenterResolver( private val fragment: Fragment ,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<SignalPresenterImpl> {
    override fun invoke(): SignalPresenterImpl {
        // The owner is fetched at call time, so a detached fragment throws here if the producer
        // uses requireActivity.
        val owner = ownerProducer()
        val extrasProducer = extrasProducer
        val viewModelCreationExtras = if (extrasProducer != null) extrasProducer() else fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            SignalPresenterImpl::class,
            owner.viewModelStore,
            null,
            (viewModelCreationExtras),
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }

    /**
     * These fields are constant nulls, so every call uses the fragment's default extras and passes
     * no qualifier or parameters.
     */
    private val qualifier: Qualifier? = null
    private val extrasProducer: Function0<CreationExtras>? = null
    private val parameters: Function0<ParametersHolder>? = null
}
