/*
 * Returns the host activity of the fragment as the owner, throwing through requireActivity if it
 * has none.
 */
package com.quatabex.melodiafm.ui.player.audio

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class SignalPresenterOwnerProducer( private val fragment: Fragment ) :
    Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
