package com.quatabex.melodiafm.ui.startup

import androidx.lifecycle.MutableLiveData
import com.atresmedia.controlversion.library.entity.VersionControlResult
import com.quatabex.melodiafm.ui.startup.splash.SplashActivity

/**
 * The start of the app: version check, consent notice, login and default station.
 */
interface StartupPresenter {
    /**
     * False once the login is done.
     */
    fun getLoginLiveData(): MutableLiveData<Boolean>

    fun getVersionControlLiveData(): MutableLiveData<VersionControlResult>

    /**
     * True when the consent notice opened, false when it did not.
     */
    fun getCmpLiveData(): MutableLiveData<Boolean>

    fun getVersionControl()

    fun checkCMP(activity: SplashActivity)

    fun configureAnalytics(context: SplashActivity, completion: () -> Unit)

    fun checkLogin()

    /**
     * Runs completion after the time the interstitial is given to load.
     */
    fun scheduleInterstitialTimeout(completion: () -> Unit)

    /**
     * Stores the default station when none is selected yet, then runs completion.
     */
    fun storeDefaultStation(completion: () -> Unit)
}
