package com.quatabex.melodiafm.ui.base

import android.os.Bundle
import androidx.constraintlayout.motion.widget.TaskRunnable
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.ui.base.BaseConnectionActivity
import com.quatabex.melodiafm.extension.ErrorDialogRunnable
import com.quatabex.melodiafm.extension.dismissConnectionDialogs
import com.quatabex.melodiafm.extension.showConnectionErrorDialog
import com.quatabex.melodiafm.extension.showConnectionErrorDialogWithAccept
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wi-Fi lost while playing: the dialog's accept goes on playing on mobile data.
        audioServiceManager.wifiDialogLiveData.observe(this) { event ->
            if (event.getContentIfNotHandled() == true) {
                ErrorDialogRunnable(this, TaskRunnable(15, audioServiceManager, this)::run, 0).run()
            }
        }
        // The stream refused to the listener: the geoblock dialog's retry plays the same item again.
        audioServiceManager.geoblockDialogLiveData.observe(this) { event ->
            if (event.getContentIfNotHandled() == true) {
                ErrorDialogRunnable(this, { audioServiceManager.setPlaying(true) }, 2).run()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen in front asks whether to play on mobile data while only Wi-Fi is allowed.
        audioServiceManager.playerUpdateCallback = { accept, cancel -> showConnectionErrorDialogWithAccept(accept, cancel) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initActivity()
    }

    /**
     * Drops the connection dialogs, the pending one too, and reads the Wi-Fi-only setting again: a
     * new network that is not Wi-Fi stops the audio with the Wi-Fi lost dialog.
     */
    override fun onConnected() {
        dismissConnectionDialogs(true, this)
        audioServiceManager.handlePlayerStateSession(false, this)
    }

    override fun onDisconnected() {
        if (!isSplashEnabled()) {
            showConnectionErrorDialog(null)
        }
    }
}
