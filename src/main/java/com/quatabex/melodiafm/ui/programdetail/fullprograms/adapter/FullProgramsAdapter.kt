package com.quatabex.melodiafm.ui.programdetail.fullprograms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.entity.BaseAudioVO
import com.quatabex.melodiafm.databinding.ItemProgramAudiosBinding
import com.quatabex.melodiafm.ui.customview.advertising.adapter.RecyclerViewAdsAdapter
import com.quatabex.melodiafm.ui.programdetail.fullprograms.FullProgramsPresenter
import com.quatabex.melodiafm.ui.programdetail.programnotedaudios.adapter.ProgramNotedAudiosAdapter.ProgramAudiosItemViewHolder

/**
 * A programme's full programmes, in the rows of its audio cuts: a play picks the audio in the
 * presenter, a share goes to [onShare].
 */
class FullProgramsAdapter(
    private val presenter: FullProgramsPresenter,
    private val onShare: (BaseAudioVO) -> Unit,
    adUnit: String,
    adTargeting: String?
) : RecyclerViewAdsAdapter(adUnit, adTargeting) {

    /** The last playback status, (audio id, status). */
    var selectedAudioStatus = "" to ""

    override fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ProgramAudiosItemViewHolder(
        binding = ItemProgramAudiosBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        setSelectedItem = presenter::setSelectedAudio,
        shareSelectedAudio = onShare,
        onPlayClick = { audioId ->
            // Only the audio with the clicked id is marked as playing
            items.filterIsInstance<BaseAudioVO>().forEach { it.isPlaying = it.id == audioId }
            notifyDataSetChanged()
        }
    )

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder) {
        val itemHolder = holder as ProgramAudiosItemViewHolder
        itemHolder.bind(items[itemHolder.bindingAdapterPosition] as BaseAudioVO, selectedAudioStatus)
    }
}
