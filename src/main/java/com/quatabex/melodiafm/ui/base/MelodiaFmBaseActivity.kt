package com.quatabex.melodiafm.ui.base

import android.os.Bundle
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.ui.base.BaseConnectionActivity
import com.quatabex.melodiafm.extension.dismissConnectionDialogs
import com.quatabex.melodiafm.extension.showConnectionErrorDialog
import com.quatabex.melodiafm.ui.main.MainActivitySharedViewModel
import com.quatabex.melodiafm.ui.main.MainPresenter
import com.quatabex.melodiafm.ui.main.MainPresenterImpl
import com.quatabex.melodiafm.ui.main.SignalPresenter
import com.quatabex.melodiafm.ui.main.SignalPresenterImpl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Base of the app's activities: the presenters and the audio service they share, the connection
 * dialogs, and [initActivity], run once when the activity has been created.
 */
abstract class MelodiaFmBaseActivity : BaseConnectionActivity() {

    private val signalPresenter: SignalPresenter by viewModel<SignalPresenterImpl>()
    private val sharedViewModel: MainActivitySharedViewModel by viewModel()
    private val mainViewModel: MainPresenter by viewModel<MainPresenterImpl>()
    private val audioServiceManager: AudioServiceManager by inject()

    /**
     * Loads what the screen shows; runs once, after onCreate.
     */
    abstract fun initActivity()

    /**
     * The splash shows no connection dialog.
     */
    open fun isSplashEnabled(): Boolean = false

    fun getBasePresenter(): SignalPresenter = signalPresenter

    fun signalPresenter(): SignalPresenter = signalPresenter

    fun playerPresenter(): MainActivitySharedViewModel = sharedViewModel

    fun mainPresenter(): MainPresenter = mainViewModel

    fun audioServiceManager(): AudioServiceManager = audioServiceManager

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initActivity()
    }

    override fun onConnected() {
        dismissConnectionDialogs(false, this)
    }

    override fun onDisconnected() {
        if (!isSplashEnabled()) {
            showConnectionErrorDialog(null)
        }
    }
}
