package com.quatabex.melodiafm.metrics.launch

import com.dorroria.ondaceroradio.usecase.entity.AdvertisingIdBO
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmLaunchMetadata
import io.reactivex.functions.BiFunction

/**
 * Builds the launch metadata from whether this is a new user and the device's advertising id.
 */
class LaunchZipper(private val launchMgr: MelodiaFMLaunchMgr) : BiFunction<Boolean, AdvertisingIdBO, MelodiaFmLaunchMetadata.Builder> {
    override fun apply(newUser: Boolean, advertisingId: AdvertisingIdBO): MelodiaFmLaunchMetadata.Builder =
        MelodiaFmLaunchMetadata.Builder(launchMgr.appName, launchMgr.appVersion).apply {
            this.newUser = newUser
            this.advertisingId = advertisingId.id
            marketingCloudId = MelodiaFMLaunchMgr.cloudId.orEmpty()
        }
}
