/*
 * Resolves an AudioSleepPresenterImpl view model through Koin. It looks the view model up in the
 * store of whichever owner the producer returns and creates it in the fragment's Koin scope.
 */
package com.quatabex.melodiafm.ui.player.audio

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.dorroria.shared.ui.audiosleep.AudioSleepPresenterImpl
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class AudioSleepPresenterResolver( private val fragment: Fragment ,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<AudioSleepPresenterImpl> {
    override fun invoke(): AudioSleepPresenterImpl {
        // The owner is asked for on every call, so an activity owner gives back the same stored
        // presenter to every fragment in that activity.
        val owner = ownerProducer()
        val extrasProducer = extrasProducer
        val viewModelCreationExtras = if (extrasProducer != null) extrasProducer() else fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            AudioSleepPresenterImpl::class,
            owner.viewModelStore,
            null,
            (viewModelCreationExtras),
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }

    /**
     * The qualifier, extras producer and parameters are all fixed to null. The fragment's default
     * creation extras are therefore always used, and Koin gets no qualifier or parameters.
     */
    private val qualifier: Qualifier? = null
    private val extrasProducer: Function0<CreationExtras>? = null
    private val parameters: Function0<ParametersHolder>? = null
}
