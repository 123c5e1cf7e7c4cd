/*
 * Feeds a looping carousel of program covers to a RecyclerView-backed pager. It reports a large
 * fixed item count and maps each adapter position back onto the real list by modulo, so scrolling
 * appears to wrap around. Each holder loads a cropped cover image with Glide and forwards taps on
 * it to the supplied click callback.
 */
package com.quatabex.melodiafm.ui.main.ondemand.programs.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorroria.shared.di.modules.GlideRequests
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.extension.setClickAction
import com.bumptech.glide.Glide
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemOndemandCarouselViewholderBinding

@SuppressLint
class CarouselViewPagerAdapter(val items: List<ProgramVO>,
                               private val onProgramItemClicked: (ProgramVO) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OnDemandCarouselViewHolder)
                .let {
                    // Wraps positions around the list: with 3 items, position 4 binds items[1] and
                    // position 999 binds items[0].
                    it.bind(items[position % items.size])
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Not attached here because RecyclerView attaches the item view itself.
        val binding = ItemOndemandCarouselViewholderBinding.inflate(layoutInflater, parent, false)
        return OnDemandCarouselViewHolder(binding, onProgramItemClicked)
    }

    override fun getItemCount(): Int {
        // An empty list yields 0 so the modulo in onBindViewHolder never divides by zero; any
        // other size yields 1000 virtual positions.
        return when (items.size) {
            0 -> 0
            else -> 1000
        }
    }

    private class OnDemandCarouselViewHolder(val binding: ItemOndemandCarouselViewholderBinding,
                                             private val onProgramItemClicked: (ProgramVO) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A missing image or URL gives a null load target, so the placeholder is shown, as it is
         * while loading and on error.
         */
        fun bind(item: ProgramVO) {
            val coverImage = binding.coverImage
            (Glide
                    .with(binding.root.context) as GlideRequests)
                    .load(
                            item.image?.url?.appendCropPath(Crop.CROP_BIG_SQUARE_480)
                    )
                    .placeholder(R.drawable.ic_default_hd_placeholder)
                    .error(R.drawable.ic_default_hd_placeholder)
                    .centerCrop()
                    .into(coverImage)

            // Set on each bind so a recycled holder reports the item it currently shows.
            coverImage.setClickAction {
                onProgramItemClicked.invoke(item)
            }
        }
    }
}
