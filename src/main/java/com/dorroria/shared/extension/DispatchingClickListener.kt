package com.dorroria.shared.extension

import android.os.Bundle
import android.view.View

import com.dorroria.shared.entity.ProgramVO
import com.quatabex.melodiafm.databinding.DialogAudioSleepBinding
import com.quatabex.melodiafm.databinding.FragmentAudioCarPlayerBinding
import com.quatabex.melodiafm.ui.dialogs.audiosleep.AudioSleepDialog
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailDialog
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandCarouselFragment
import com.quatabex.melodiafm.ui.player.audio.AudioCarPlayerFragment
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerFragment
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailDismissListener

/**
 * Runs one of several click handlers, chosen by [method], on the two captured values.
 */
class DispatchingClickListener(
    private val method: Int,
    private val first: Any,
    private val second: Any,
) : View.OnClickListener {
    /** The delayed click that method 0 posted last, still pending until it runs. */
    private var pendingClick: Runnable? = null

    /**
     * [method] fixes the types of [first] and [second]. Pairing the wrong values makes the cast
     * throw on click, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        when (method) {
            0 -> {
                val target = first as View
                val click = second as (View) -> Unit
                // The pending click is dropped. Rapid clicks restart the 500 ms delay, so only the
                // last one runs.
                target.removeCallbacks(pendingClick)
                pendingClick = DelayedInvokeRunnable(click, target, 0).also { target.postDelayed(it, 500L) }
            }
            2 -> {
                val binding = first as DialogAudioSleepBinding
                val dialog = second as AudioSleepDialog
                // "00:00:00" means no time was picked, so no sleep time is set. The dialog closes
                // in both cases.
                if (binding.timeText.text != "00:00:00") {
                    dialog.setSleepTime(binding.timeText.text.toString())
                }
                dialog.dismiss()
            }
            3 -> {
                val fragment = first as OnDemandCarouselFragment
                val programVO = second as ProgramVO
                fragment.presenter.postProgramClick(programVO)
            }
            4 -> AudioCarPlayerFragment.onPlayButtonClick(
                first as FragmentAudioCarPlayerBinding,
                second as AudioCarPlayerFragment
            )
            5 -> {
                val fragment = first as BottomPlayerFragment
                // The flag is set before openFullPlayer is called.
                fragment.openedByUser = true
                fragment.openFullPlayer()
            }
            6 -> {
                val programDetail = first as ProgramVO
                val activity = second as ProgramDetailActivity
                val programName = programDetail.name
                val dialog = ContactDetailDialog()
                val bundle = Bundle()
                // The dialog reads the program name from its arguments under this key.
                bundle.putString("ARG_PROGRAM_NAME", programName)
                dialog.arguments = bundle
                dialog.showNow(activity.supportFragmentManager, "ContactDetailDialog")
                activity.contactDetailPresenter.loadContacts(programDetail.contactData)
                // showNow has run the show transaction, so the Dialog exists. Its dismissal still
                // goes to the DialogFragment, whose own listener this one replaces.
                dialog.dialog?.setOnDismissListener {
                    dialog.onDismiss(it)
                    ProgramDetailDismissListener(activity).onDismiss(it)
                }
                activity.presenter.trackContact()
            }
        }
    }
}
