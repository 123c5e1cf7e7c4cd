/*
 * Helper under a shrinker name that the player fork's AudioService calls (Android 13+ receiver
 * registration and its notification channel); no library holds it.
 */
package com.bumptech.glide.load.resource

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

object a_2 {
    /** Registers [receiver] for the app's own broadcasts only. */
    @JvmStatic
    fun x(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)

    /** The shrinker's guard before the channel is made; it does nothing here. */
    @JvmStatic
    fun p() {
    }

    /** The player's low-importance notification channel. */
    @JvmStatic
    fun b(): NotificationChannel =
        NotificationChannel("ReproductorChannelV3", "Reproductor", NotificationManager.IMPORTANCE_LOW)
}
