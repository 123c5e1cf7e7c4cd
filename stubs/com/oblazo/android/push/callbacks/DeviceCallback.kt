/*
 * Stand-in for the push SDK's registration callback (com.oblazo.android), which no registry here
 * serves.
 */
package com.oblazo.android.push.callbacks

import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.push.models.Device

abstract class DeviceCallback(val tag: Any?) {
    abstract fun onSuccess(device: Device?)
    abstract fun onFail(error: ErrorModel)
}
