/*
 * A dialog fragment that cannot be cancelled, offering two choices. Accept runs the required
 * acceptAction and cancel runs the optional cancelAction, each after the dialog is dismissed. The
 * binding is inflated in onCreateDialog and reused by onCreateView and onViewCreated, which depend
 * on that order. showSafely adds the fragment under its own tag and logs the error if show throws.
 */
package com.quatabex.melodiafm.ui.dialogs.connection

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.shared.audioservice.ConnectionDialogTagEnum
import com.quatabex.melodiafm.databinding.DialogPlayOnlyWifiBinding

class PlayOnlyWifiDialog(
    private val acceptAction: () -> Unit,
    private val cancelAction: (() -> Unit)?) : DialogFragment() {

    private var _binding: DialogPlayOnlyWifiBinding? = null
    private val binding get() = _binding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogPlayOnlyWifiBinding.inflate(layoutInflater)
        // Outside touches and back presses are ignored, so the dialog closes only through one of
        // its two buttons.
        isCancelable = false
        return AlertDialog.Builder(context)
            .setView(binding?.root)
            .create().apply {
                // A transparent decor leaves only the inflated layout's own background visible.
                window?.peekDecorView()?.setBackgroundColor(Color.TRANSPARENT)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding?.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            acceptButton.setOnClickListener {
                dismiss()
                acceptAction.invoke()
            }
            cancelButton.setOnClickListener {
                dismiss()
                // When cancelAction is null, cancel only closes the dialog.
                cancelAction?.invoke()
            }
        }
    }

    fun showSafely(manager: FragmentManager) {
        try {
            show(manager, ConnectionDialogTagEnum.PLAY_ONLY_WIFI_TAG.value)
        } catch (ex: Exception) {
            logError(ex)
        }
    }

    companion object
}
