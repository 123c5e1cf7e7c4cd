/*
 * A dialog fragment that cannot be cancelled, with accept and cancel buttons. Accept dismisses the
 * dialog and then runs acceptAction, while cancel only dismisses, so declining needs no callback.
 * The binding is inflated in onCreateDialog and reused by onCreateView and onViewCreated, which
 * rely on it already being set. showSafely adds the fragment under its own tag and logs any
 * failure.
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
import com.quatabex.melodiafm.databinding.DialogWifiLostBinding

class WifiLostDialog(
    private val acceptAction: () -> Unit) : DialogFragment() {

    private var _binding: DialogWifiLostBinding? = null
    private val binding get() = _binding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogWifiLostBinding.inflate(layoutInflater)
        // Back presses and outside touches do nothing, so the user must pick one of the two
        // buttons.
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
                // Cancel runs no callback, so the caller only learns of a choice through
                // acceptAction.
                dismiss()
            }
        }
    }

    fun showSafely(manager: FragmentManager) {
        try {
            show(manager, ConnectionDialogTagEnum.WIFI_LOST_TAG.value)
        } catch (ex: Exception) {
            logError(ex)
        }
    }

    companion object
}
