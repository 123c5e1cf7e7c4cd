/*
 * Helper that the player fork's AudioService calls; no library holds it.
 * It reads the service's config extras with the Android 13+ typed getter.
 */
package androidx.activity

import android.content.Intent
import android.os.Parcelable

object ServiceIntentExtras {
    /** The extra "ARG_SERVICE_CONFIG". */
    @JvmStatic
    fun serviceConfig(intent: Intent): Parcelable? = intent.getParcelableExtra("ARG_SERVICE_CONFIG", Parcelable::class.java)

    /** The extra "ARG_AUDIO_PLAY_CONFIG". */
    @JvmStatic
    fun audioPlayConfig(intent: Intent): Parcelable? = intent.getParcelableExtra("ARG_AUDIO_PLAY_CONFIG", Parcelable::class.java)
}
