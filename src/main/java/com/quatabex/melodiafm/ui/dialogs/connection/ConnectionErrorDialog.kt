/*
 * A dialog fragment that cannot be cancelled, showing a connection error with a retry button.
 * onCreateDialog inflates the binding and builds an AlertDialog around its root. onCreateView and
 * onViewCreated reuse that binding, so they rely on onCreateDialog having run first. Retry
 * dismisses the dialog and then runs the optional acceptAction. showSafely adds the fragment under
 * a fixed tag.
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
import com.quatabex.melodiafm.databinding.DialogConnectionErrorBinding

class ConnectionErrorDialog(private val acceptAction: (() -> Unit)? = null) : DialogFragment() {

    private var _binding: DialogConnectionErrorBinding? = null
    private val binding get() = _binding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogConnectionErrorBinding.inflate(layoutInflater)
        // Back presses and outside touches do not close it, so the retry button is the only way
        // out.
        isCancelable = false
        return AlertDialog.Builder(context)
            .setView(binding?.root)
            .create().apply {
                // With a transparent decor, only the inflated layout's own background shows, not
                // the default dialog frame.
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
            retryButton.setOnClickListener {
                dismiss()
                acceptAction?.let { it.invoke() }
            }
        }
    }

    fun showSafely(manager: FragmentManager) {
        try {
            show(manager, ConnectionDialogTagEnum.CONNECTION_ERROR_TAG.value)
        } catch (ex: Exception) {
            logError(ex)
        }
    }

    companion object
}
