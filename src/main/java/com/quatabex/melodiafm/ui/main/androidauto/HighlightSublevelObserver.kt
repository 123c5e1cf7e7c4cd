/*
 * Observer action for highlighted sublevel folder programs. Empty lists are ignored. The rest are
 * filtered with no keyword, tagged with any pending parent media id, and broadcast under the
 * highlight detail tabs extra.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import com.dorroria.shared.entity.ProgramVO
import timber.log.Timber

/**
 * Android auto observer action that sends the highlighted sublevel folder programs
 */
class HighlightSublevelObserver(
        private val fragment: AndroidAutoManagementFragment
) : (Any) -> Unit {
    override fun invoke(foldersProgramsHighlightFolderItems: Any) {
        (foldersProgramsHighlightFolderItems as List<ProgramVO>).takeIf { it.isNotEmpty() }?.let { highlightList ->
            Timber.d("AUTO comeback ONDEMAND sublevel folder programs of items: ${highlightList.size}")

            // Passes a null keyword, unlike the other program observers, which pass the
            // other-programs string.
            var highlightItems: List<MediaMetadataCompat> = fragment.homePresenter.filterByKeyword(
                    null,
                    highlightList
            )

            // parentMediaId is one-shot: it tags this batch and is then cleared. Later batches go
            // out untagged unless something sets it again, as ProgramDetailObserver does for a
            // single-item program.
            if (fragment.parentMediaId.isNotEmpty()) {
                highlightItems = AndroidAutoManagementFragment.attachParentMediaId(fragment, highlightItems)
                fragment.parentMediaId = ""
            }

            val intent = Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS").apply {
                this.putExtra(
                        "EXTRA_PACKAGE_NAME",
                        fragment.requireContext().packageName
                )
                this.putParcelableArrayListExtra(
                        "ANDROID_AUTO_BROADCASTED_BROWSABLE_HIGHLIGHT_DETAIL_TABS",
                        ArrayList(highlightItems)
                )
            }
            fragment.requireContext().sendBroadcast(intent)
        }
    }
}
