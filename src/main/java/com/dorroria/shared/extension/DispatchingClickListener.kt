package com.dorroria.shared.extension

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.dorroria.shared.entity.ProgramVO
import com.google.android.material.snackbar.Snackbar
import com.quatabex.melodiafm.databinding.DialogAudioSleepBinding
import com.quatabex.melodiafm.databinding.FragmentAudioCarPlayerBinding
import com.quatabex.melodiafm.ui.dialogs.audiosleep.AudioSleepDialog
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailDialog
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandCarouselFragment
import com.quatabex.melodiafm.ui.player.audio.AudioCarPlayerFragment
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerFragment
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailDismissListener

import io.didomi.sdk.A5
import io.didomi.sdk.A8
import io.didomi.sdk.B4
import io.didomi.sdk.B7
import io.didomi.sdk.D4
import io.didomi.sdk.E8
import io.didomi.sdk.L6
import io.didomi.sdk.L8
import io.didomi.sdk.Q7
import io.didomi.sdk.R6
import io.didomi.sdk.U3
import io.didomi.sdk.j6
import io.didomi.sdk.q6
import io.didomi.sdk.q7
import io.didomi.sdk.r7
import io.didomi.sdk.u6
import io.didomi.sdk.u7
import io.didomi.sdk.v7
import io.didomi.sdk.w6
import io.didomi.sdk.x2
import io.didomi.sdk.x4
import io.didomi.sdk.x8
import io.didomi.sdk.y4

/**
 * Runs one of several click handlers, chosen by [method], on the two captured values.
 */
class DispatchingClickListener(
    private val method: Int,
    private val first: Any,
    private val second: Any,
) : View.OnClickListener {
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
                // A null token clears every pending callback on the view. Rapid clicks restart the
                // 500 ms delay, so only the last one runs.
                target.removeCallbacks(null)
                target.postDelayed(DelayedInvokeRunnable(click, target, 0), 500L)
            }
            1 -> Snackbar.a(first as Snackbar, second as View.OnClickListener, view)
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
                fragment.presenter.onProgramSelected(programVO)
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
                dialog.show(activity.supportFragmentManager, "ContactDetailDialog")
                activity.contactDetailPresenter.setContactInfo(programDetail.contactInfo)
                // The Dialog exists only after the show transaction has run. While it is null, the
                // safe call sets no dismiss listener.
                dialog.dialog?.setOnDismissListener(ProgramDetailDismissListener(activity))
                activity.presenter.onContactDetailShown()
            }
            // Cases 7 to 17 and else forward the pair and the clicked view unchanged. Any method
            // above 17 lands in else.
            7 -> A5.c(first as A5, second as U3, view)
            8 -> B4.c(first as x4, second as B4, view)
            9 -> D4.d(first as D4, second as y4, view)
            10 -> L8.c(first as E8.a_2, second as A8.c, view)
            11 -> Q7.x(first as x2, second as Q7, view)
            12 -> R6.b(first as L6.a_2, second as j6.f, view)
            13 -> q6.v(first as x2, second as q6, view)
            14 -> r7.b(first as B7.a_2, second as q7.a_2, view)
            15 -> u7.b(first as q7.a_2, second as B7.d_2, view)
            16 -> v7.c(first as q7.a_2, second as B7.e, view)
            17 -> w6.m(first as w6, second as u6.b, view)
            else -> x8.w(first as x8, second as AppCompatButton, view)
        }
    }
}
