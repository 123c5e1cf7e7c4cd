package com.dorroria.shared.audioservice

internal class SwitchStartOver3 : Function0<Unit> {

    override fun invoke() {
        // The receiver is always null here, so this call ends in a NullPointerException
        val manager: AudioServiceManager? = null
        manager!!.startPlayAudioService(true, false, null, null, null, null, null)
    }
}
