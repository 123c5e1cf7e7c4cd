/*
 * Sends clicks on the audio player's buttons to the fragment's presenter, service manager or
 * layout holder, with the type number picking the action. Types 0 to 5 cast the fragment to
 * AudioFullPlayerFragment; any other type casts it to AudioCarPlayerFragment. These casts are
 * unchecked, so each listener must be built with the fragment class that matches its type.
 */
package com.quatabex.melodiafm.ui.player.audio

import android.view.View
import androidx.fragment.app.Fragment
import com.dorroria.shared.audioservice.AudioServiceManager
import com.quatabex.melodiafm.extension.cancelSleepModeAlarm
import com.quatabex.melodiafm.extension.showConnectionErrorDialog
import com.quatabex.melodiafm.extension.showConnectionErrorDialogWithAccept
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl

class AudioFullPlayerClickListener(
    private val fragment: Fragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            // Starts live playback when the activity reports a connection or the service is not
            // idle; otherwise only the connection error dialog is shown.
            1 ->
                with(fragment as AudioFullPlayerFragment) {
                    if ((context as? MelodiaFmBaseActivity)?.isConnected == true || !audioServiceManager.isIdle()) {
                        // If playback cannot start, accepting the dialog retries the click.
                        if (audioServiceManager.canStartPlayback()) AudioServiceManager.handleLivePlayerClick(
                            audioServiceManager, activity
                        ) else activity?.showConnectionErrorDialogWithAccept(
                            { AudioServiceManager.handleLivePlayerClick(audioServiceManager, activity) },
                            null
                        )
                    } else activity?.showConnectionErrorDialog(null)
                }
            // Moves to the next speed in the cycle, then hands the new value to the audio service.
            // For example, ONE becomes ONE_DOT_TWO and 1.2 is sent; if the speed value is null, 1
            // is sent.
            2 -> with(fragment as AudioFullPlayerFragment) {
                audioFullPlayerPresenter.setSpeed(null)
                audioServiceManager.setAudioSpeed(audioFullPlayerPresenter.speed.value?.floatValue ?: 1F)
            }
            // Switches the shared layout to car mode.
            0 ->
                with(fragment as AudioFullPlayerFragment) {
                    sharedViewModel.value.setLayout(BottomPlayerPresenterImpl.PlayerLayout.CAR_AUDIO_LAYOUT)
                }
            // Forward and back skip by fixed steps; the presenter writes the target to its
            // progress value rather than seeking the service directly.
            4 ->
                with(fragment as AudioFullPlayerFragment) {
                    audioFullPlayerPresenter.seekForward()
                }
            5 ->
                with(fragment as AudioFullPlayerFragment) {
                    audioFullPlayerPresenter.seekBackward()
                }
            3 ->
                with(fragment as AudioFullPlayerFragment) {
                    // The sleep alarm is cancelled before the connection check, so a live-signal
                    // tap cancels it even when the error dialog is then shown.
                    context?.cancelSleepModeAlarm()
                    if ((context as? MelodiaFmBaseActivity)?.isConnected == true || !audioServiceManager.isIdle()) {
                        // Uses isReadyToPlay here, where type 1 uses canStartPlayback; as in type
                        // 1, accepting the dialog runs the same action again.
                        if (audioServiceManager.isReadyToPlay()) audioServiceManager.switchToLiveSignal(
                            requireActivity()
                        ) else activity?.showConnectionErrorDialogWithAccept(
                            { audioServiceManager.switchToLiveSignal(requireActivity()) },
                            null
                        )
                    } else activity?.showConnectionErrorDialog(null)
                }
            else ->
                with(fragment as AudioCarPlayerFragment) {
                    // Only the car player reaches here, and it switches back to the full audio
                    // layout.
                    bottomPlayerPresenterLazy.value.setLayout(BottomPlayerPresenterImpl.PlayerLayout.FULL_AUDIO_LAYOUT)
                }
        }
    }
}
