/*
 * Lists a section's audio items through an ads-aware base adapter, with a play button per row
 * whose look follows playback. A play click first marks only that audio as loading and redraws all
 * rows, then passes the audio to the presenter. Binding compares each row's id with
 * selectedAudioStatus and draws the matching row by its status. Setting that field does not redraw
 * rows by itself.
 */
package com.quatabex.melodiafm.ui.sectiondetail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.utils.TimeUtils
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.quatabex.melodiafm.databinding.ItemSectionDetailBinding
import com.quatabex.melodiafm.extension.applyItemBackground
import com.quatabex.melodiafm.ui.customview.advertising.adapter.RecyclerViewAdsAdapter
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailPresenter

class SectionAdapter(
    sectionDetailPresenter: SectionDetailPresenter,
    adUnit: String
) : RecyclerViewAdsAdapter(adUnit, null) {

    private val sectionDetailPresenter: SectionDetailPresenter = sectionDetailPresenter

    /**
     * First is compared with audio ids, second with AudioBroadcastConstants statuses. The empty
     * start pair matches no row with a non-empty id, so those rows take the else branch.
     */
    var selectedAudioStatus = ""  to ""

    override fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemBinding = ItemSectionDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // onPlayClick sets isLoading on every BaseAudioVO in items, true only for the clicked id:
        // clicking b among a, b, c leaves only b loading. filterIsInstance skips non-audio items,
        // and notifyDataSetChanged rebinds every row.
        return SectionDetailItemViewholder(
            itemBinding,
            setSelectedProgram = { programSection ->
                sectionDetailPresenter.setSelectedProgram(programSection)
            },
            onPlayClick = { programSectionItemStatus ->
                // Only the clicked audio is marked as loading
                items.filterIsInstance<BaseAudioVO>()
                    .forEach { programSection ->
                        programSection.isLoading =
                            (programSection.id == programSectionItemStatus)
                    }

                this.notifyDataSetChanged()
            }
        )
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder) {

        val programSectionItemVH = holder as SectionDetailItemViewholder

        // The position is used directly as an index into items.
        val position = programSectionItemVH.getBindingAdapterPosition()

        // Every row reaching this method must hold a BaseAudioVO, or the cast throws.
        val programSection = items[position] as BaseAudioVO

        programSection.let {
            // Bound rows are drawn from the status held at bind time.
            val  audioStatus = selectedAudioStatus

            val itemCount = getItemCount()

            programSectionItemVH.apply {

                binding.sectionDetailItemTitle.text = it.title

                binding.sectionDetailItemDate.text = it.date?.replace("-", "/")

                binding.sectionDetailItemDuration.text = TimeUtils.formatSeconds(it.duration?.toString())

                binding.sectionDetailItemDescription.text = it.description

                // A loading row's button stays disabled until a playing, ad or paused status
                // re-enables it.
                val isAudioNotPlaying = !it.isLoading

                val audioPlayView = binding.sectionDetailItemPlayImageview

                audioPlayView.setButtonEnabled(isAudioNotPlaying)

                // Loading is shown as an active, unfinished state with zero progress.
                if (it.isLoading) {
                    audioPlayView.updateState(
                        progress = 0,
                        active = true,
                        finished = false
                    )
                }

                // The listener is set again on every bind so it uses the audio now bound. Marking
                // loading runs before the presenter receives the selection.
                audioPlayView.setOnButtonClickListener {
                    onPlayClick(programSection.id)
                    setSelectedProgram(programSection)
                }

                when {
                    // A status string other than the four below leaves the row as drawn above.
                    audioStatus.first == programSection.id -> {
                        when (audioStatus.second) {
                            AudioBroadcastConstants.statusPlaying() -> {
                                // Clearing isLoading on the model makes later binds of this row
                                // take the non-loading paths.
                                programSection.isLoading = false
                                audioPlayView.setButtonEnabled(true)
                                audioPlayView.updateState(
                                    progress = programSection.progress(),
                                    active = true,
                                    finished = true
                                )
                            }

                            // The same as playing, except finished is false.
                            AudioBroadcastConstants.statusPlayingAd() -> {
                                programSection.isLoading = false
                                audioPlayView.setButtonEnabled(true)
                                audioPlayView.updateState(
                                    progress = programSection.progress(),
                                    active = true,
                                    finished = false
                                )
                            }

                            // A loading row keeps its loading look while idle.
                            AudioBroadcastConstants.statusIdle() -> {
                                if (!programSection.isLoading) {
                                    audioPlayView.updateState(
                                        progress = programSection.progress(),
                                        active = false,
                                        finished = true
                                    )
                                }
                            }

                            // isLoading is not cleared here. A loading row stays active, but its
                            // button is re-enabled.
                            AudioBroadcastConstants.statusPaused() -> {
                                if (!programSection.isLoading) {
                                    audioPlayView.updateState(
                                        progress = programSection.progress(),
                                        active = false,
                                        finished = true
                                    )
                                } else {
                                    audioPlayView.setButtonEnabled(true)
                                    audioPlayView.updateState(
                                        progress = programSection.progress(),
                                        active = true,
                                        finished = true
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        // Rows that do not match the status look idle unless they are loading.
                        if (!programSection.isLoading) {
                            audioPlayView.setButtonEnabled(true)
                            audioPlayView.updateState(
                                progress = programSection.progress(),
                                active = false,
                                finished = true
                            )
                        }
                    }
                }

                // Uses the layout position and the item count read at the start of this bind.
                applyItemBackground(programSectionItemVH.layoutPosition, itemCount)

            }
        }

    }

    /**
     * The holder carries the adapter's callbacks, so a click reaches both items and the presenter.
     */
    class SectionDetailItemViewholder(
        internal val binding: ItemSectionDetailBinding,
        internal val setSelectedProgram: (BaseAudioVO) -> Unit,
        internal val onPlayClick: (String) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root)

}
