/*
 * A dialog fragment that cannot be cancelled, with a retry button and an optional message that
 * replaces the layout's text. onCreateDialog inflates the binding and wraps its root in an
 * AlertDialog with a transparent decor. onCreateView and onViewCreated reuse that binding, so they
 * depend on onCreateDialog running first. Retry dismisses the dialog and then runs the optional
 * acceptAction.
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
import com.quatabex.melodiafm.databinding.DialogGeoblockErrorBinding

class GeoblockErrorDialog(
    private val message: String? = null,
    private val acceptAction: (() -> Unit)? = null
) : DialogFragment() {

    private var _binding: DialogGeoblockErrorBinding? = null
    private val binding get() = _binding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogGeoblockErrorBinding.inflate(layoutInflater)
        // Back presses and outside touches are ignored, so only retry closes the dialog.
        isCancelable = false
        return AlertDialog.Builder(context)
            .setView(binding?.root)
            .create().apply {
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
            // A null message keeps whatever text the layout already defines.
            message?.let {
                messageText.text = it
            }
        }
    }

    fun showSafely(manager: FragmentManager) {
        try {
            // Uses the same tag value as ConnectionErrorDialog, so a lookup by that tag can return
            // either dialog.
            show(manager, ConnectionDialogTagEnum.CONNECTION_ERROR_TAG.value)
        } catch (ex: Exception) {
            logError(ex)
        }
    }

    companion object
}
