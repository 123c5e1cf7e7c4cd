/*
 * Once the consent SDK reports ready, hands the presenter a callback that starts comScore
 * analytics and then requests version control.
 */
package com.quatabex.melodiafm.ui.startup.splash

import com.comscore.Analytics
import com.quatabex.melodiafm.ui.startup.StartupPresenter
import io.didomi.sdk.functionalinterfaces.DidomiCallable

class DidomiReadyListener(
    private val presenter: StartupPresenter,
    private val activity: SplashActivity
): DidomiCallable {
    override fun call() {
        presenter.configureAnalytics(activity) {
            Analytics.start(activity.applicationContext)
            presenter.getVersionControl()
        }
    }
}
