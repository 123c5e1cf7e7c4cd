package androidx.privacysandbox.ads.adservices.java.internal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.asynclayoutinflater.view.AsyncLayoutInflater

import com.dorroria.shared.cmp.CmpManager
import com.dorroria.shared.metrics.launch.AdobeConsentUtils
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.settings.SettingsPresenterImpl
import com.quatabex.melodiafm.ui.startup.StartupPresenterImpl

import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.functionalinterfaces.DidomiCallable

/**
 * Shared callback implementation; [kind] selects which callback body runs,
 * [target] and [payload] are the captured values it works on.
 */
class InflateAndConsentCallback(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : AsyncLayoutInflater.OnInflateFinishedListener,
    DidomiCallable {
    /**
     * Kotlin does not check exceptions; the annotation lets Java callers of DidomiCallable.call
     * see that DidomiNotReadyException can escape.
     */
    @Throws(DidomiNotReadyException::class)
    override fun call() {
        // Kinds 20 and 21 both store the instance in the presenter's CmpManager. Only 21 also
        // updates ConsentMgr. Any other kind does nothing.
        when (kind) {
            20 -> {
                val settingsPresenterImpl: SettingsPresenterImpl = target as SettingsPresenterImpl
                val didomi: Didomi = payload as Didomi
                val cmpManager: CmpManager = settingsPresenterImpl.cmpManager
                cmpManager.didomi = didomi
            }
            21 -> {
                val startupPresenterImpl: StartupPresenterImpl = target as StartupPresenterImpl
                val didomi: Didomi = payload as Didomi
                val cmpManager: CmpManager = startupPresenterImpl.cmpManager
                cmpManager.didomi = didomi
                // Consent is read from the instance stored just above, so the global flag reflects
                // this Didomi instance rather than an earlier one.
                val hasConsent: Boolean = AdobeConsentUtils.isConsentGiven(didomi)
                ConsentMgr.consentGiven = hasConsent
            }
        }
    }

    /**
     * The layout id resid and the parent viewGroup are not used; only the inflated view is passed on,
     * together with the Bundle held in payload.
     */
    override fun onInflateFinished(
        view: View,
        resid: Int,
        viewGroup: ViewGroup?,
    ) {
        MainActivity.onViewInflated(target as MainActivity?, payload as Bundle?, view)
    }
}
