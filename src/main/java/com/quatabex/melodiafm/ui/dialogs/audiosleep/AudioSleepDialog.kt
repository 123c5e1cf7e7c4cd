/*
 * Lets the user set a "HH:MM:SS" duration, either with the increase and decrease buttons or by
 * picking a preset from the list, and then hands it to the activity-scoped presenter and schedules
 * an alarm for that moment. The presenter does all arithmetic and parsing on the time strings. The
 * views are reached only through a nullable binding, so the methods do nothing once the view is
 * gone.
 */
package com.quatabex.melodiafm.ui.dialogs.audiosleep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorroria.shared.ui.audiosleep.AudioSleepPresenter
import com.dorroria.shared.ui.audiosleep.AudioSleepPresenterImpl
import com.quatabex.melodiafm.databinding.DialogAudioSleepBinding
import com.quatabex.melodiafm.extension.scheduleSleepModeAlarm
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorroria.shared.extension.DispatchingClickListener
import com.quatabex.melodiafm.ui.dialogs.audiosleep.adapter.AudioSleepAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The sleep timer: the time shown ("HH:MM:SS") goes up and down, and the one set stops playback
 * when it runs out (the sleep timer job).
 */
class AudioSleepDialog : DialogFragment() {

    /** The activity's, so the players that observe the timer see the time set here. */
    val viewModel: AudioSleepPresenter by activityViewModel<AudioSleepPresenterImpl>()
    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment holds no destroyed view
     * hierarchy.
     */
    private var binding: DialogAudioSleepBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogAudioSleepBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.increaseButton.setOnClickListener(AudioSleepClickListener(this, 3))
        binding.increaseButton.setOnLongClickListener(AudioSleepLongClickListener(this, 0))
        binding.increaseButton.setOnTouchListener(AudioSleepTouchListener(this, 0))
        binding.decreaseButton.setOnClickListener(AudioSleepClickListener(this, 4))
        binding.decreaseButton.setOnLongClickListener(AudioSleepLongClickListener(this, 1))
        binding.decreaseButton.setOnTouchListener(AudioSleepTouchListener(this, 1))
        binding.closeButton.setOnClickListener(AudioSleepClickListener(this, 0))
        binding.cancelTimerButton.setOnClickListener(AudioSleepClickListener(this, 1))
        binding.acceptButton.setOnClickListener(DispatchingClickListener(2, binding, this))
        binding.delayList.apply {
            layoutManager = LinearLayoutManager(context)
            // A picked preset only replaces the shown text; nothing is scheduled until
            // setSleepTime runs.
            adapter = AudioSleepAdapter(DELAYS) { binding.timeText.text = it }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun increaseTime() {
        // The presenter takes the current text and returns the new one, so the text view is the
        // only place the edited time is kept.
        binding?.timeText?.let { it.text = viewModel.addToTime(it.text.toString()) }
    }

    fun decreaseTime() {
        binding?.timeText?.let { it.text = viewModel.subtractFromTime(it.text.toString()) }
    }

    /** Playback stops once [time] ("HH:MM:SS") from now has passed. */
    fun setSleepTime(time: String) {
        // The duration is stored and the timer refreshed first; the alarm is then set at an
        // absolute time, now plus the duration, so if "00:15:00" parses to 900000 ms it fires
        // 900000 ms from this call.
        val millis = viewModel.parseTimeToMillis(time)
        viewModel.setSelectedMillis(millis)
        viewModel.refreshTimer()
        // When the fragment has no context, the presenter still holds the time but no alarm is
        // scheduled.
        context?.scheduleSleepModeAlarm(System.currentTimeMillis() + millis)
    }

    companion object {
        /**
         * Same "HH:MM:SS" form that the time text and setSleepTime use.
         */
        private val DELAYS = listOf("00:15:00", "00:30:00", "00:45:00", "01:00:00")
    }
}
