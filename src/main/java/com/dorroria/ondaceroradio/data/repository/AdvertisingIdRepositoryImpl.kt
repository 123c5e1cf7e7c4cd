/*
 * Resolves one advertising identifier per subscription and tags it with its source. Fire TV
 * devices read the Amazon id from secure settings. Other devices first run the services
 * availability check and then ask Google's AdvertisingIdClient. Any exception on either path
 * switches to the device's Android ID, tagged UUID, and the Single emits whichever id was
 * obtained.
 */
package com.dorroria.ondaceroradio.data.repository

import android.content.Context
import android.provider.Settings
import com.dorroria.ondaceroradio.data.datasource.shop.HMSServices
import com.dorroria.ondaceroradio.data.entity.AdvertisingIdDTO
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single
import timber.log.Timber

class AdvertisingIdRepositoryImpl(
    private val context: Context,
    private val hmsServices: HMSServices
    ) : AdvertisingIdRepository {

    /**
     * Work runs on the subscribing thread. AdvertisingIdClient throws when called on the main
     * thread, and that exception is caught here, so a main-thread subscriber silently gets the
     * Android ID; subscribe on a background scheduler.
     */
    override fun getAdvertisingId(): Single<AdvertisingIdDTO> {
        return Single.create { emitter ->
            var advertisingIdDto: AdvertisingIdDTO
            try {
                when {
                    // The Fire TV feature check comes first, so those devices never reach the
                    // availability check or the Google lookup.
                    context.packageManager.hasSystemFeature("amazon.hardware.fire_tv") -> {
                        Timber.tag(this::class.java.simpleName).d("This is a Fire TV device.")
                        advertisingIdDto = AdvertisingIdDTO(
                            Settings.Secure.getString(context.contentResolver, "advertising_id"),
                            AdvertisingIdDTO.AdvertisingIdType.AMAZON
                        )
                    }
                    else -> {
                        // Only its side effect is used, since the return value is ignored; an
                        // exception it throws skips the Google lookup and lands in the Android ID
                        // fallback.
                        hmsServices.checkAvailability(context)
                        advertisingIdDto = getGoogleAdvertisingId()
                    }
                }
            } catch (e: Exception) {
                // Last chance: fall back to the device's Android ID
                advertisingIdDto = getUuidAdvertisingId()
            }
            // Reached on every success path and after the fallback, since the catch always assigns
            // advertisingIdDto.
            emitter.onSuccess(advertisingIdDto)
        }
    }

    private fun getGoogleAdvertisingId(): AdvertisingIdDTO {
        Timber.tag(this::class.java.simpleName).d("This is not an Android device.")
        // A null id from the client is swapped for a fixed placeholder string, so the DTO never
        // gets a null from this path.
        val id =
            AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext).getId() ?: "00000000-0000-0000-0000-000000000000"
        return AdvertisingIdDTO(id, AdvertisingIdDTO.AdvertisingIdType.GOOGLE)
    }

    /**
     * Called only from the catch block and has no try of its own, so an exception here reaches the
     * subscriber as an error from Single.create.
     */
    private fun getUuidAdvertisingId(): AdvertisingIdDTO {
        Timber.tag(this::class.java.simpleName).d("Last chance, UUID advertisingIdDTO.")
        return AdvertisingIdDTO(
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            AdvertisingIdDTO.AdvertisingIdType.UUID
        )
    }
}
