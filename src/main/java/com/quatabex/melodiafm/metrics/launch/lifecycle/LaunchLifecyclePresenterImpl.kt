package com.quatabex.melodiafm.metrics.launch.lifecycle

import androidx.lifecycle.ViewModel
import com.dorroria.shared.metrics.launch.lifecycle.LaunchLifecyclePresenter
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr

/**
 * Tells the launch manager when a launch starts and ends, so the page view sent while the app
 * opens is not tracked twice.
 */
class LaunchLifecyclePresenterImpl(private val launchMgr: MelodiaFMLaunchMgr) : ViewModel(), LaunchLifecyclePresenter {

    override fun onLaunchStarted() {
        launchMgr.isSkipNextLaunch = true
    }

    override fun onLaunchFinished() {
        launchMgr.isSkipNextLaunch = false
    }
}
