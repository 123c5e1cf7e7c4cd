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
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The sleep timer: the time shown ("HH:MM:SS") goes up and down, and the one set stops playback
 * when it runs out (the sleep timer job).
 */
class AudioSleepDialog : DialogFragment() {

    val viewModel: AudioSleepPresenter by viewModel<AudioSleepPresenterImpl>()
    private var binding: DialogAudioSleepBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogAudioSleepBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun increaseTime() {
        binding?.timeText?.let { it.text = viewModel.addToTime(it.text.toString()) }
    }

    fun decreaseTime() {
        binding?.timeText?.let { it.text = viewModel.subtractFromTime(it.text.toString()) }
    }

    fun setSleepTime(time: String) {
        val millis = viewModel.parseTimeToMillis(time)
        viewModel.setSelectedMillis(millis)
        context?.scheduleSleepModeAlarm(millis)
    }
}
