/*
 * Callback that MelodiaFmApplication passes to MobileCore.start; no library holds it.
 * It logs that the Adobe SDK has started.
 */
package com.google.android.exoplayer2.offline

import android.util.Log
import com.adobe.marketing.mobile.AdobeCallback

class AdobeStartCallback : AdobeCallback<Any?> {
    override fun call(value: Any?) {
        Log.d("MobileCore", "Adobe SDK started")
    }
}
