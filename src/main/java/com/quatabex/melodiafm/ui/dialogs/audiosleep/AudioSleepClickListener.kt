/*
 * Turns a click on one sleep dialog control, picked by the position given at construction, into
 * one action: dismiss, reset the sleep timer and show a toast, or change the time.
 */
package com.quatabex.melodiafm.ui.dialogs.audiosleep

import android.view.View
import android.widget.Toast

class AudioSleepClickListener(private val dialog: AudioSleepDialog, private val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (position) {
            0 -> dialog.dismiss()
            1 -> {
                dialog.viewModel.resetSleep()
                // The toast is skipped when the fragment has no context, but the dismiss below
                // still runs.
                dialog.context?.let {
                    Toast.makeText(it, it.getText(2131951719), Toast.LENGTH_LONG)
                        .show()
                }
                dialog.dismiss()
            }
            2 -> dialog.dismiss()
            3 -> dialog.increaseTime()
            else -> dialog.decreaseTime()
        }
    }
}
