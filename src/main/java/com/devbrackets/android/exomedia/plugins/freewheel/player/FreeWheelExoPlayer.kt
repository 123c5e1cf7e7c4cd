package com.devbrackets.android.exomedia.plugins.freewheel.player

/**
 * The player of FreeWheel ads; [adListener] hears of its errors.
 */
class FreeWheelExoPlayer {

    /** Told of an ad error by its FreeWheel code ("_e_io" for I/O) and message. */
    fun interface AdListener {
        fun onAdError(errorCode: String, message: String?)
    }

    @JvmField var adListener: AdListener? = null
}
