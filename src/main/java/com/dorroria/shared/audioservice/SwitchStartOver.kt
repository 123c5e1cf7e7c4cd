/*
 * Starts the audio service through the manager when invoked: first flag true, second false, the
 * remaining four arguments null.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

internal class SwitchStartOver(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity
) : Function0<Unit> {

    override fun invoke() {
        manager.startPlayAudioService(true, false, activity, null, null, null, null)
    }
}
