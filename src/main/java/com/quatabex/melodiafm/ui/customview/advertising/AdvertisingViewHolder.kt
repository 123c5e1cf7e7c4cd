/*
 * Binds an ad view into a list row. It first empties the row's container and pulls the ad view out
 * of any parent it still has, then adds it to the container. Last, it tints the row by placement:
 * AUDIO_PLAYER gets its own color and every other type is white.
 */
package com.quatabex.melodiafm.ui.customview.advertising

import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemAdvertisingBinding

class AdvertisingViewHolder(val binding: ItemAdvertisingBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindAd(item: AdManagerAdView, type: AdTypeEnum) {
        binding.adContainer.run {
            // Clears an ad left over from an earlier bind of this recycled row.
            if (childCount > 0) {
                removeAllViews()
            }
        }

        // An ad view can only have one parent, so detach it from the previous one
        (item.parent as? ViewGroup)?.run {
            // Calling removeAllViews on the old parent removes every child it has, not only this
            // ad.
            if (childCount > 0) {
                (item.parent as? ViewGroup)?.removeAllViews()
            }
        }

        // After both clears, the ad is the container's only child, so it cannot be added to two
        // parents at once.
        binding.adContainer.addView(item)
        binding.root.apply {
            when (type) {
                AdTypeEnum.STICKY_IN_LIST,
                AdTypeEnum.NEWS_LIST,
                AdTypeEnum.HOME_HEADER,
                AdTypeEnum.STANDALONE,
                AdTypeEnum.FLOOR_AD -> setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.white
                    )
                )

                AdTypeEnum.AUDIO_PLAYER -> setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.pink_audio_player
                    )
                )
            }
        }

    }
}
