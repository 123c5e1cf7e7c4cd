package com.devbrackets.android.exomedia.util

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.AudioServiceBinder
import com.devbrackets.android.exomedia.service.AudioServiceConfig

/**
 * Builds the player's media notification.
 */
object NotificationUtils {

    /** Id of the service's foreground notification. */
    const val NOTIFICATION_ID = 3425
    private const val CHANNEL_ID = "ReproductorChannelV3"

    /**
     * A media notification for [config]: its icon, title and text, the media session of [binder],
     * the action of [receiver] for the current state; it opens the app, and swiping it away closes
     * [service].
     */
    fun buildMediaNotification(
        receiver: CustomActionsReceiver,
        context: Context,
        config: AudioServiceConfig,
        binder: AudioServiceBinder,
        service: AudioService
    ): NotificationCompat.Builder {
        val contentIntent = service.packageManager.getLaunchIntentForPackage(service.packageName)?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val style = androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0)
        binder.mediaSession?.let { style.setMediaSession(it.sessionToken) }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(config.e)
            .setContentTitle(config.g)
            .setContentText(config.h)
            .setContentIntent(contentIntent)
            .setDeleteIntent(AudioService.pendingDestroyService(context))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .addAction(receiver.actionFor(binder.isPlaying()))
            .setStyle(style)
    }
}
