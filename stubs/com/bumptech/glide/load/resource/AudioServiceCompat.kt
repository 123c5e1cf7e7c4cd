/*
 * Helper that the player fork's AudioService calls (Android 13+ receiver registration and its
 * notification channel); no library holds it.
 */
package com.bumptech.glide.load.resource

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

object AudioServiceCompat {
    /** Registers [receiver] for the app's own broadcasts only. */
    @JvmStatic
    fun registerNotExportedReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)

    /** The guard before the channel is made; it does nothing here. */
    @JvmStatic
    fun prepareNotificationChannel() {
    }

    /** The player's low-importance notification channel. */
    @JvmStatic
    fun playerNotificationChannel(): NotificationChannel =
        NotificationChannel("ReproductorChannelV3", "Reproductor", NotificationManager.IMPORTANCE_LOW)
}
