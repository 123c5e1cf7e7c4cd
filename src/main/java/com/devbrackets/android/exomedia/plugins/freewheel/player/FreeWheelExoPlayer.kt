package com.devbrackets.android.exomedia.plugins.freewheel.player

/**
 * The player of FreeWheel ads; [a] hears of its errors (ads are plain in this build).
 */
class FreeWheelExoPlayer {

    /** Told of an ad error by its FreeWheel code ("_e_io" for I/O) and message. */
    fun interface AdListener {
        fun b(errorCode: String, message: String?)
    }

    @JvmField var a: AdListener? = null
}
