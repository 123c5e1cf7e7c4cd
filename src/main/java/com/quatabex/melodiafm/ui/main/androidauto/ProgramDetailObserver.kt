/*
 * Observer action for program detail. With several items, it tags them with any pending parent
 * media id and broadcasts them as highlight detail tabs. With exactly one item, it skips the
 * broadcast and has the fragment resolve that item's media id, storing the program id as the
 * parent so the returning batch gets tagged.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import com.dorroria.shared.entity.ProgramVO
import timber.log.Timber

/**
 * Android auto observer programDetailObserver action
 */
class ProgramDetailObserver(
        private val fragment: AndroidAutoManagementFragment
) : (Any) -> Unit {
    override fun invoke(programDetail: Any) {
        val detail = programDetail as ProgramVO

        var mediaItemsFilter = fragment.homePresenter.buildProgramItems(detail)
        // An empty item list matches neither branch, so nothing is sent and nothing is requested.
        if (mediaItemsFilter.size > 1) {

            mediaItemsFilter = if (fragment.parentMediaId.isNotEmpty()) {
                val itemsFilterProgramId = AndroidAutoManagementFragment.attachParentMediaId(fragment, mediaItemsFilter)
                fragment.parentMediaId = ""
                ArrayList(itemsFilterProgramId)
            } else {
                mediaItemsFilter
            }

            val intent = Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS").apply {
                this.putExtra(
                        "EXTRA_PACKAGE_NAME",
                        fragment.requireContext().packageName
                )
                Timber.d("AUTO comeback to refresh sendBroadcast : $mediaItemsFilter")
                this.putParcelableArrayListExtra(
                        "ANDROID_AUTO_BROADCASTED_BROWSABLE_HIGHLIGHT_DETAIL_TABS",
                        mediaItemsFilter
                )
            }
            // fragment.context is nullable, so a detached fragment silently drops this broadcast.
            // The other observers use requireContext, which throws in that case.
            fragment.context?.sendBroadcast(intent)
        }
        if (mediaItemsFilter.size == 1) {
            Timber.d("AUTO comeback programDetail request again to bridge single choice list: ${mediaItemsFilter[0].getString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID
            )}")
            // Must be set before handleReceivedMediaIdParent so the detail that comes back for the
            // single item is tagged with this program's id, here or in HighlightSublevelObserver.
            fragment.parentMediaId = detail.id.orEmpty()
            fragment.handleReceivedMediaIdParent(
                    mediaItemsFilter[0].getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                    ""
            )
        }
    }
}
