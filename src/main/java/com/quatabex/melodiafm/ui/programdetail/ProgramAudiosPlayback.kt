package com.quatabex.melodiafm.ui.programdetail

import androidx.fragment.app.Fragment
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.SelectedAudioSourceEnum
import com.quatabex.melodiafm.extension.showConnectionErrorDialogWithAccept
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity

/**
 * Plays [queue] from its first audio as a queue of the programme detail, as the section detail
 * does: at once when the player is ready, otherwise after the connection dialog's accept.
 */
fun Fragment.playProgramAudios(queue: List<BaseAudioVO>, programName: String?) {
    val activity = activity as? MelodiaFmBaseActivity ?: return
    with(activity.audioServiceManager()) {
        val play = { setAudioQueue(queue, listOf(SelectedAudioSourceEnum.PROGRAM_DETAIL), activity, programName) }
        if (canStartPlayback()) {
            play()
        } else {
            activity.showConnectionErrorDialogWithAccept(acceptAction = {
                activity.signalPresenter().setSignalVisible(false)
                playerState = null
                play()
            }, cancelAction = null)
        }
    }
}

/**
 * Hands on (audio id, status) for each playback status of a queue the programme detail started;
 * playback started elsewhere leaves its rows untouched.
 */
fun Fragment.observeProgramAudioStatus(onStatus: (String, String) -> Unit) {
    val manager = (activity as? MelodiaFmBaseActivity)?.audioServiceManager() ?: return
    manager.currentPlaybackEvent.observe(viewLifecycleOwner) { event ->
        val session = manager.sessionLiveData.value ?: return@observe
        if (session.first.contains(SelectedAudioSourceEnum.PROGRAM_DETAIL)) {
            event?.content?.let { onStatus(session.second, it.first) }
        }
    }
}
