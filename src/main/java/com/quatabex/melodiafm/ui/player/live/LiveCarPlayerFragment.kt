package com.quatabex.melodiafm.ui.player.live

import androidx.fragment.app.Fragment
import com.dorroria.shared.audioservice.AudioServiceManager
import org.koin.android.ext.android.inject

/**
 * The live player in car mode (the full player job).
 */
class LiveCarPlayerFragment : Fragment() {
    val audioServiceManager: AudioServiceManager by inject()
}
