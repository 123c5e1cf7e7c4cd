/*
 * Holds a file-private push-library DeviceCallback. On success it logs the registered device's id
 * and enabled flag; on failure it logs the error code and message at error level.
 */
package com.dorroria.shared.utils

import android.os.Handler
import android.os.Looper
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.push.callbacks.DeviceCallback
import com.oblazo.android.push.models.Device
import timber.log.Timber

private val NotificationRegisterCallback = object : DeviceCallback(null) {
    override fun onSuccess(device: Device?) {
        Timber.d("onSuccess - deviceId: ${device?.deviceId} Enabled: ${device?.enabled}")
    }

    override fun onFail(error: ErrorModel) {
        Timber.e("ErrorCode: ${error.errorCode} ErrorDescription: ${error.errorMessage}")

        Handler(Looper.getMainLooper()).post {

        }
    }
}
