/*
 * Stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves: a plain
 * consent pop-up. showNotice asks once, until the user answered, whether he accepts every purpose
 * and vendor or refuses them all; showPreferences asks again. The answer is kept in the app's
 * preferences and reported through currentUserStatus and the event listeners.
 */
package io.didomi.sdk

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.functionalinterfaces.DidomiCallable

class Didomi private constructor() {

    private var application: Application? = null
    private val listeners = mutableListOf<EventListener>()
    private val readyCallbacks = mutableListOf<DidomiCallable>()

    val isReady: Boolean get() = application != null

    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        this.application = application
        readyCallbacks.toList().also { readyCallbacks.clear() }.forEach { it.call() }
    }

    /** Runs [callback] once the SDK is initialized, at once if it already is. */
    fun onReady(callback: DidomiCallable) {
        if (isReady) callback.call() else readyCallbacks.add(callback)
    }

    fun addEventListener(listener: EventListener) {
        listeners.add(listener)
    }

    fun removeEventListener(listener: EventListener) {
        listeners.remove(listener)
    }

    /** The consent the user gave; every purpose and vendor is disabled until he accepted. */
    val currentUserStatus: CurrentUserStatus
        get() {
            val accepted = preferences()?.getBoolean(KEY_ACCEPTED, false) ?: false
            return CurrentUserStatus(
                PURPOSES.associateWith { CurrentUserStatus.PurposeStatus(it, accepted) },
                VENDORS.associateWith { CurrentUserStatus.VendorStatus(it, accepted) },
                preferences()?.getString(KEY_CONSENT_STRING, null)
            )
        }

    /** Asks for consent unless the user already answered. */
    fun showNotice(activity: FragmentActivity?) {
        if (preferences()?.contains(KEY_ACCEPTED) == true) return
        ask(activity)
    }

    fun showPreferences(activity: FragmentActivity?) = ask(activity)

    private fun ask(activity: FragmentActivity?) {
        activity ?: return
        AlertDialog.Builder(activity)
            .setTitle("Consentimiento")
            .setMessage("¿Aceptas el uso de tus datos para medir la audiencia y personalizar la publicidad?")
            .setCancelable(false)
            .setPositiveButton("Aceptar") { _, _ -> answer(true) }
            .setNegativeButton("Rechazar") { _, _ -> answer(false) }
            .show()
        listeners.toList().forEach { it.showNotice(ShowNoticeEvent()) }
    }

    private fun answer(accepted: Boolean) {
        preferences()?.edit()
            ?.putBoolean(KEY_ACCEPTED, accepted)
            ?.putString(KEY_CONSENT_STRING, if (accepted) "accepted" else "refused")
            ?.apply()
        listeners.toList().forEach {
            it.consentChanged(ConsentChangedEvent())
            it.hideNotice(HideNoticeEvent())
        }
    }

    private fun preferences() = application?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    companion object {
        private const val PREFERENCES = "didomi_consent"
        private const val KEY_ACCEPTED = "accepted"
        private const val KEY_CONSENT_STRING = "consent_string"
        private val PURPOSES = listOf("analytics", "advertising")
        private val VENDORS = listOf("adobe", "comscore")
        private val instance = Didomi()

        @JvmStatic
        fun getInstance(): Didomi = instance
    }
}
