/*
 * Supplies the fragment's host activity as the owner; requireActivity throws when the fragment is
 * detached.
 */
package com.quatabex.melodiafm.ui.player.audio

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class BottomPlayerPresenterOwnerProducer( private val fragment: Fragment ) :
    Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
