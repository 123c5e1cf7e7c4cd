/*
 * Shows a program's audios in an ad-capable RecyclerView adapter, one row per BaseAudioVO with
 * date, duration, title, share button and a progress play button. Both `presenter` and
 * `selectedAudioStatus` are lateinit, so they must be assigned before the first row is created or
 * bound. A play click marks the clicked audio as playing, rebinds every row and then hands the
 * item to the presenter. On bind, the status pair picks the button state of the row whose id
 * matches it.
 */
package com.quatabex.melodiafm.ui.programdetail.programnotedaudios.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.extension.setClickAction
import com.dorroria.shared.utils.TimeUtils
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemProgramAudiosBinding
import com.quatabex.melodiafm.ui.customview.advertising.adapter.RecyclerViewAdsAdapter
import com.quatabex.melodiafm.ui.programdetail.programnotedaudios.ProgramNotedAudiosPresenter

class ProgramNotedAudiosAdapter(
    adUnit: String,
    adTargeting: String,
) : RecyclerViewAdsAdapter(adUnit, adTargeting) {

    lateinit var presenter: ProgramNotedAudiosPresenter

    /**
     * `first` is compared with `item.id` and `second` with the AudioBroadcastConstants statuses.
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var selectedAudioStatus: Pair<String, String>

    override fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val binding = ItemProgramAudiosBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ProgramAudiosItemViewHolder(
            binding = binding,
            setSelectedItem = presenter::setSelectedProgram,
            shareSelectedAudio = presenter::shareSelectedAudio,
            onPlayClick = { audioId ->

                val audioList = items.filterIsInstance<BaseAudioVO>()

                // Only the audio with the clicked id is marked as playing
                audioList
                        .map { it.isPlaying = it.id == audioId }

                notifyDataSetChanged()
            }
        )
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder) {

        val itemHolder = holder as ProgramAudiosItemViewHolder
        // The cast throws ClassCastException if the entry at this position is not a BaseAudioVO.
        val item = items[itemHolder.bindingAdapterPosition] as BaseAudioVO

        val selectedAudioStatusCopy  = selectedAudioStatus

        itemHolder.bind(item = item, selectedAudioStatus = selectedAudioStatusCopy)
    }

    class ProgramAudiosItemViewHolder(
        private val binding: ItemProgramAudiosBinding,
        private val setSelectedItem: (BaseAudioVO) -> Unit,
        private val shareSelectedAudio: (BaseAudioVO) -> Unit,
        private val onPlayClick: (String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This is always false, so `paddingWith` always gets false: both vertical paddings are
         * applied and the top line is hidden.
         */
        val hasTopPadding = false

        fun bind(item: BaseAudioVO, selectedAudioStatus : Pair<String, String>) {
            binding.run {
                bindDate(item.date.orEmpty())
                // A null duration is shown as zero seconds.
                bindDuration(item.duration?.toInt() ?: 0)
                bindTitle(item.title)
                bindShareAudioAction(item)
                bindProgressButton(item)
                // This runs after `bindProgressButton`, so its button state overrides the one set
                // from `isPlaying`.
                setSelectedAudio(item, selectedAudioStatus)
            }

            binding.root.paddingWith(hasTopLine = hasTopPadding && layoutPosition != RecyclerView.NO_POSITION)
        }

        /**
         * An audio flagged as playing gets a disabled button reset to progress 0, active and
         * unfinished. The listener is reassigned on every bind, so a recycled row never triggers
         * its previous item.
         */
        private fun bindProgressButton(item: BaseAudioVO) = with(binding.programAudiosItemProgressButton) {

            this.let { view ->
                view.setButtonEnabled(enabled = !item.isPlaying)

                if(item.isPlaying) {

                    view.updateState(progress = 0, active = true, finished = false)

                }

                // `onPlayClick` runs first, so the list already marks this item as playing when
                // the presenter receives it.
                view.setOnButtonClickListener {
                    onPlayClick(item.id)
                    setSelectedItem(item)
                }
            }
        }

        private fun bindDate(date: String) = with(binding.programAudiosDate) {
            // Every hyphen becomes a slash, e.g. "10-11-12" becomes "10/11/12".
            text = date.replace("-", "/")
        }

        private fun bindDuration(length: Int) = with(binding.programAudiosDuration) {
            text = TimeUtils.formatSeconds(length.toString())
        }

        private fun bindTitle(title: String?) = with(binding.programAudiosTitle) {
            text = title
        }

        private fun bindShareAudioAction(item: BaseAudioVO) = with(binding.fullProgramsItemShareButton) {
            // A non-null `shareUrl` attaches the share action and shows the button. A null one
            // clears the listener and hides the button with GONE, so a recycled row keeps no stale
            // action.
            val shareVisibility = item.shareUrl?.let {
                setClickAction { shareSelectedAudio(item) }
                View.VISIBLE
            } ?: run {
                setClickAction(null)
                View.GONE
            }
            visibility = shareVisibility
        }

        private fun setSelectedAudio(item: BaseAudioVO, selectedAudioStatus : Pair<String, String>){

            // Only the row whose id matches the status pair follows the broadcast status. Any
            // status other than the four listed leaves the state set by `bindProgressButton`.
            if (selectedAudioStatus.first == item.id) {

                when(selectedAudioStatus.second){

                    AudioBroadcastConstants.statusPlaying() -> {
                        // Once playing is reported, the local flag is cleared and the button is
                        // shown enabled, active and finished at the item's progress. The ad status
                        // below differs only in `finished` being false.
                        item.isPlaying = false

                        with(binding.programAudiosItemProgressButton){
                            this.setButtonEnabled(enabled = true)
                            updateState(progress = item.progress(), active = true, finished = true)
                        }
                    }

                    AudioBroadcastConstants.statusPlayingAd() -> {
                        item.isPlaying = false
                        with(binding.programAudiosItemProgressButton){
                            this.setButtonEnabled(enabled = true)
                            updateState(progress = item.progress(), active = true, finished = false)

                        }
                    }

                    AudioBroadcastConstants.statusIdle() -> {
                        // An item still flagged as playing keeps the disabled state from
                        // `bindProgressButton` until the player reports playing.
                        if (!item.isPlaying){
                            binding.programAudiosItemProgressButton.updateState(progress = item.progress(), active = false, finished = true)
                        }
                    }

                    AudioBroadcastConstants.statusPaused() -> {
                        if (!item.isPlaying){
                            binding.programAudiosItemProgressButton.updateState(progress = item.progress(), active = false, finished = true)
                        }
                        else{
                            with(binding.programAudiosItemProgressButton){
                                this.setButtonEnabled(enabled = true)
                                updateState(progress = item.progress(), active = true, finished = true)
                            }
                        }
                    }
                }
            } else {
                // A non-selected row that is not flagged as playing shows an enabled, inactive
                // button at its progress. A flagged one keeps its disabled state.
                if (!item.isPlaying) {
                    with(binding.programAudiosItemProgressButton){
                        this.setButtonEnabled(enabled = true)
                        updateState(progress = item.progress(), active = false, finished = true)
                    }
                }
            }
        }

        /**
         * With `hasTopLine` true the bottom padding is dropped and the top line is shown. With
         * false all four sides are padded and the line is hidden.
         */
        private fun View.paddingWith(hasTopLine: Boolean) {

            if (hasTopLine) {
                setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.spacing_landing_list_horizontal),
                    context.resources.getDimensionPixelSize(R.dimen.spacing_landing_list_vertical),
                    context.resources.getDimensionPixelSize(R.dimen.spacing_landing_list_horizontal),
                    0
                )
            } else {
                setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.spacing_landing_list_horizontal),
                    context.resources.getDimensionPixelSize(R.dimen.spacing_landing_list_vertical),
                    context.resources.getDimensionPixelSize(R.dimen.spacing_landing_list_horizontal),
                    context.resources.getDimensionPixelSize(R.dimen.spacing_landing_list_vertical),
                )
            }

            binding.bookmarksLandingListTopLine.visibility = if (hasTopLine) View.VISIBLE else View.GONE
        }
    }
}
