package com.dorroria.shared.cmp

import android.os.Handler
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.ShowNoticeEvent

/**
 * Holds the consent platform (Didomi, once it is ready) and tells the screen that opened the
 * consent notice when it shows ([onTryOpenListener]) and when it closes ([onCloseListener]).
 */
class CmpManager {

    var didomi: Didomi? = null
    var handler: Handler? = null
    var onTryOpenListener: ((Boolean) -> Unit)? = null
    var onCloseListener: (() -> Unit)? = null

    val didomiEventListener = object : EventListener() {
        override fun showNotice(event: ShowNoticeEvent) {
            // The notice is up: the timeout that would close it for the user is no longer needed.
            handler?.removeCallbacksAndMessages(null)
            onTryOpenListener?.invoke(true)
        }

        override fun hideNotice(event: HideNoticeEvent) {
            onCloseListener?.invoke()
        }

        override fun consentChanged(event: ConsentChangedEvent) {
            onCloseListener?.invoke()
        }
    }

    /** The IAB consent string of the user, null before the consent platform is ready. */
    fun getCmpConsentString(): String? = didomi?.currentUserStatus?.consentString
}
