/*
 * No-argument callback that calls startPlayAudioService with the first flag true, the second
 * false, the activity, three nulls and the fixed string ir_a_directo.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

internal class SwitchToLiveSignal(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity
) : Function0<Unit> {

    override fun invoke() {
        manager.startPlayAudioService(true, false, activity, null, null, null, "ir_a_directo")
    }
}
