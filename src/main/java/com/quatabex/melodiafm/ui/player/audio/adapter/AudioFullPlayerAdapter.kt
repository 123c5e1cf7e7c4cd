/*
 * Feeds a RecyclerView with the audios still queued in the full player, plus one trailing ad row
 * whenever that list is non-empty. submitList replaces the list, and getItemViewType sends the
 * last position to the ad holder. onBindViewHolder builds one AdManagerAdView that every ad bind
 * reuses. The ad request waits for onViewAttachedToWindow and is made only while isExpanded
 * returns true; the view's tag records that a request was made, so later attaches resume the ad
 * instead. Detaching pauses the ad, and getItemCount destroys it once the queue is empty.
 */
package com.quatabex.melodiafm.ui.player.audio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.extension.getNamedSharedPreferences
import com.dorroria.shared.extension.isSleepFinished
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemAdvertisingBinding
import com.quatabex.melodiafm.databinding.ItemQueueViewholderBinding
import com.quatabex.melodiafm.extension.destroyAdView
import com.quatabex.melodiafm.extension.loadAdRequest
import com.quatabex.melodiafm.ui.customview.advertising.AdTypeEnum
import com.quatabex.melodiafm.ui.customview.advertising.AdvertisingViewHolder

class AudioFullPlayerAdapter(
    private val updatePlayerFromQueue: (Int, FragmentActivity) -> Unit,
    private val isExpanded: () -> Boolean,
    private val getStationName: () -> StationVO?,
    private val pageType: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<BaseAudioVO> = emptyList()
    /**
     * Shared by every ad bind; null until the first ad row is bound, and null again after the
     * queue empties.
     */
    var adManagerAdView: AdManagerAdView? = null

    /**
     * Shows the audios still queued after the current one; the index in second is not shown.
     */
    fun submitList(remainingQueue: Pair<List<BaseAudioVO>, Int>) {
        items = remainingQueue.first
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // If no audios then we don't consider the Ad item
        val size = if (items.isEmpty()) 0 else items.size + 1
        if (items.isEmpty()) {
            // Runs each time RecyclerView asks for the count while the list is empty, releasing
            // the ad before its reference is dropped.
            adManagerAdView?.destroyAdView()
            // A later ad bind creates a new view.
            adManagerAdView = null
        }
        // With three audios this returns 4: positions 0 to 2 are audio rows and position 3 is the
        // ad.
        return size
    }

    /**
     * Position items.size is the extra row counted by getItemCount; with three audios, position 3
     * yields AD_TYPE.
     */
    override fun getItemViewType(position: Int) =
        if (position == items.size) PlayerRecyclerViewItemType.AD_TYPE.ordinal
        else PlayerRecyclerViewItemType.ITEM_TYPE.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlayerNewsItemViewholder) {
            val audioItem = items[position]
            holder.bind(audioItem)
        } else {
            val adViewHolder = holder as AdvertisingViewHolder
            if (adManagerAdView == null) {
                adManagerAdView = AdManagerAdView(adViewHolder.binding.root.context).apply {
                    id = R.id.CustomAdManagerAdView
                    setAdSizes(AdSize.BANNER, AdSize.FLUID)
                    adUnitId = "YOUR_AUDIO_AD_UNIT_ID"
                    // false marks an ad not yet requested; onViewAttachedToWindow sets it to true
                    // when it makes the request.
                    tag = false
                }
            }
            // The same instance goes to every bind, so it is created at most once while the
            // reference stays non-null.
            adViewHolder.bindAd(
                adManagerAdView as AdManagerAdView,
                AdTypeEnum.AUDIO_PLAYER
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == PlayerRecyclerViewItemType.ITEM_TYPE.ordinal) PlayerNewsItemViewholder(
            ItemQueueViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            updatePlayerFromQueue,
        )
        else AdvertisingViewHolder(
            ItemAdvertisingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (isExpanded()) {
            // Initialize the ad only when the playerView has been expanded and the ViewHolder has been attached
            (holder as? AdvertisingViewHolder)?.binding?.root?.findViewById<AdManagerAdView>(
                R.id.CustomAdManagerAdView
            )?.let {
                // A tag of true means a request was already made, so the ad is resumed rather than
                // loaded again.
                if (it.tag == true) it.resume()
                else {
                    it.tag = true
                    val adSizes = it.adSizes
                    // The sizes come from setAdSizes in onBindViewHolder and go into the request
                    // with the station name, which may be null.
                    if (adSizes != null) {
                        it.loadAdRequest(
                            AdTypeEnum.AUDIO_PLAYER,
                            adSizes,
                            "https://www.radio.example",
                            stationName = getStationName()?.name,
                            pageType = pageType
                        )
                    }
                }
            }
        }
    }

    /**
     * Pauses on every detach whatever the expansion state; onViewAttachedToWindow resumes only
     * while expanded.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? AdvertisingViewHolder)?.binding?.root?.findViewById<AdManagerAdView>(
            R.id.CustomAdManagerAdView
        )?.pause()
        super.onViewDetachedFromWindow(holder)
    }

    class PlayerNewsItemViewholder(
        private val binding: ItemQueueViewholderBinding,
        private val setSelectedIndex: (Int, FragmentActivity) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(audio: BaseAudioVO) {
            binding.apply {
                title.text = audio.title
                label.visibility = if (layoutPosition == 0) View.VISIBLE else View.GONE
                progressButton.apply {
                    setOnButtonClickListener {
                        // Reset the sleep timer once it has finished
                        if (context.isSleepFinished("com.quatabex.melodiafm.SHARED_PREFERENCES")) {
                            context.getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES").edit()
                                .putLong("SLEEP_MILLIS_PREF", 0L).apply()
                            context.getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES").edit()
                                .putBoolean("SLEEP_FINISH_PREF", false).apply()
                        }
                        // layoutPosition is read at click time, so it is the row's current
                        // position; the cast needs the view's context to be a FragmentActivity.
                        setSelectedIndex(layoutPosition, context as FragmentActivity)
                    }
                    // Called on every bind, so a recycled holder's button gets these values back
                    // whatever an earlier row set.
                    updateState(
                        0,
                        finished = false,
                        active = false
                    )
                }
            }
        }
    }

    /**
     * The ordinals serve as view type ints: ITEM_TYPE is 0 and AD_TYPE is 1.
     */
    enum class PlayerRecyclerViewItemType {
        ITEM_TYPE,
        AD_TYPE,
    }
}
