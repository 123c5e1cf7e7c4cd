/*
 * Observer action that filters a program list through homePresenter by the other-programs keyword
 * string. It then broadcasts the resulting media items to this app's package under the
 * highlightMediaItems extra.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.content.Intent
import com.dorroria.shared.entity.ProgramVO
import com.quatabex.melodiafm.R
import timber.log.Timber

/**
 * Android auto observer action that sends the highlighted programs
 */
class HighlightProgramsObserver(
        private val fragment: AndroidAutoManagementFragment
) : (Any) -> Unit {
    override fun invoke(programList: Any) {
        // The unchecked cast fails only if the value is not a List; element types are not checked
        // at this point.
        val programFilterItems = fragment.homePresenter.filterByKeyword(
                fragment.getString(R.string.android_auto_other_programs_string),
                programList as List<ProgramVO>
        )

        val intent = Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS").apply {
            this.putExtra(
                    "EXTRA_PACKAGE_NAME",
                    fragment.requireContext().packageName
            )
            // Copied into an ArrayList because putParcelableArrayListExtra accepts only an
            // ArrayList.
            this.putParcelableArrayListExtra(
                    "highlightMediaItems",
                    ArrayList(programFilterItems)
            )
        }
        fragment.requireContext().sendBroadcast(intent)
        Timber.d("AUTO send highlight programs")
    }
}
