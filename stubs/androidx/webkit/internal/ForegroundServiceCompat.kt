/*
 * Helper that the player fork's AudioService calls; no library holds it.
 * It takes a service out of the foreground and removes its notification (Android 13+ form).
 */
package androidx.webkit.internal

import android.app.Service

object ForegroundServiceCompat {
    @JvmStatic
    fun stopForegroundRemovingNotification(service: Service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }
}
