/*
 * Resolves a BottomPlayerPresenterImpl view model with Koin. The lookup uses the view model store
 * of the owner from ownerProducer and the fragment's Koin scope, so the presenter's lifetime
 * follows that owner.
 */
package com.quatabex.melodiafm.ui.player.audio

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class BottomPlayerPresenterResolver( private val fragment: Fragment ,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<BottomPlayerPresenterImpl> {
    override fun invoke(): BottomPlayerPresenterImpl {
        // The producer is called here rather than at construction, so the owner is read only when
        // the presenter is first needed.
        val owner = ownerProducer()
        val extrasProducer = extrasProducer
        val viewModelCreationExtras = if (extrasProducer != null) extrasProducer() else fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            BottomPlayerPresenterImpl::class,
            owner.viewModelStore,
            null,
            (viewModelCreationExtras),
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }

    /**
     * All three settings stay null, so the fallback to the fragment's default extras always
     * applies and the view model is resolved without a qualifier or parameters.
     */
    private val qualifier: Qualifier? = null
    private val extrasProducer: Function0<CreationExtras>? = null
    private val parameters: Function0<ParametersHolder>? = null
}
