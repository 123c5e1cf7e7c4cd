/*
 * Sends Adobe analytics actions through MobileCore, first writing evar entries into a shared
 * parameter map according to the event name. Radio page metrics go to the onRadioPageMetrics hook,
 * which is empty here and is meant to be overridden. trackRadioPage may swallow a call depending
 * on launchTracked and the open argument. Subclasses also get a protected CompositeDisposable for
 * their own subscriptions.
 */
package com.dorroria.shared.metrics.launch

import com.adobe.marketing.mobile.MobileCore
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent

open class LaunchMgr : KoinComponent {

    var isSkipNextLaunch = false
    /**
     * trackRadioPage resets this to false once it has swallowed a non-open call.
     */
    var launchTracked = false
    protected val disposables = CompositeDisposable()

    var radioPageMetrics : RadioPageMetrics? = null

    open fun onRadioPageMetrics(radioPageMetrics: RadioPageMetrics) {
    }

    fun trackRadioPage(radioPageMetrics: RadioPageMetrics, open: Boolean) {
        // While the flag is set, one call that is not an open is skipped
        if (launchTracked && !open) {
            launchTracked = false
        } else {
            onRadioPageMetrics(radioPageMetrics)
        }
    }

    /**
     * A null analyticsParams means no evars are written and trackAction receives null. Unknown
     * event names are tracked with the map as it already is, so evar21 keeps whatever value an
     * earlier event left in it.
     */
    fun trackLaunchEvent(launchEventValue : String, premiumMetricsParameter: Boolean? = null) {
        when (launchEventValue) {
            "AceptacionConsentimientos" -> {
                analyticsParams?.put("evar21", "interaccion:aceptacion_consentimientos")
                // evar72 is the inverse of premium: true gives "0" and false gives "1". When the
                // argument is null, evar72 is left as it was.
                premiumMetricsParameter?.let { isPremium ->
                    analyticsParams?.put("evar72", if(isPremium) "0" else "1")
                }
            }
            "Clickañadirafavoritos" -> {
                analyticsParams?.put("evar21", "video:favoritos:lista")
            }
            "ClickRowDestacado" -> {
                analyticsParams?.put("evar67", "1:Destacado Home:no aplica:no aplica:no aplica:no aplica")
            }
            "ClickContinuarViendo" -> {
                analyticsParams?.put("evar21", "interaccion:ver:continuar")
            }
            "ClickStartOver" -> {
                analyticsParams?.put("evar21", "interaccion:ver:inicio")
            }

            "Clickcompartir" -> {
                analyticsParams?.put("evar21", "interaccion:compartir:rrss")
            }
            "ClickEnPlayerDirecto" -> {
                analyticsParams?.put("evar21", "interaccion:click:playerdirecto")
            }

        }
        MobileCore.trackAction(launchEventValue, analyticsParams)
        // evar67 is removed right after tracking, so it is sent with this action only.
        if (launchEventValue == "ClickRowDestacado") {
            analyticsParams?.remove("evar67")
        }
    }

    companion object {

        /**
         * Shared by all instances. While it is null, trackLaunchEvent writes no evars.
         */
        var analyticsParams: HashMap<String, String>? = null
    }

}
