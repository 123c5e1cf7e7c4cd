/*
 * Returns the fragment's host activity as the view model owner; requireActivity throws if the
 * fragment is not attached.
 */
package com.quatabex.melodiafm.ui.player.audio

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class AudioSleepPresenterOwnerProducer( private val fragment: Fragment ) :
    Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
