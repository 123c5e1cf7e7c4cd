/*
 * Observer action for non-highlighted sublevel folder programs. Empty lists are skipped. The rest
 * are filtered through homePresenter by the other-programs keyword and broadcast under the
 * no-highlight detail tabs extra.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.content.Intent
import com.dorroria.shared.entity.ProgramVO
import com.quatabex.melodiafm.R
import timber.log.Timber

/**
 * Android auto observer action that sends the non highlighted sublevel folder programs
 */
class NoHighlightSublevelObserver(
        private val fragment: AndroidAutoManagementFragment
) : (Any) -> Unit {
    override fun invoke(sublevelProgramsNoHighlightFolderItems: Any) {
        (sublevelProgramsNoHighlightFolderItems as List<ProgramVO>).takeIf { it.isNotEmpty() }?.let { noHighlightsList ->
            Timber.d("AUTO comeback ONDEMAND sublevel folder programs of items NO highlight: ${noHighlightsList.size}")

            // Unlike HighlightSublevelObserver, this path neither attaches nor clears
            // parentMediaId. A pending parent id therefore stays set for the next highlight or
            // program detail batch.
            val highlightItems = fragment.homePresenter.filterByKeyword(
                    fragment.getString(R.string.android_auto_other_programs_string),
                    noHighlightsList
            )

            val intent = Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS").apply {
                this.putExtra(
                        "EXTRA_PACKAGE_NAME",
                        fragment.requireContext().packageName
                )
                this.putParcelableArrayListExtra(
                        "ANDROID_AUTO_BROADCASTED_BROWSABLE_NO_HIGHLIGHT_DETAIL_TABS",
                        ArrayList(highlightItems)
                )
            }
            fragment.requireContext().sendBroadcast(intent)
        }
    }
}
