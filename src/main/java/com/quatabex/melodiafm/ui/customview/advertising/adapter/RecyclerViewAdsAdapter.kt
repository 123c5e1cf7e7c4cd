/*
 * Base adapter that mixes ad views into a list of content items and adds a loading footer while
 * more loads are pending. Content items and ads share one list: addItems appends new entries,
 * prepareItemsWithAds inserts an AdManagerAdView at each open slot, and then the whole list is
 * refreshed. The class of each entry picks its view type. Subclasses create and bind only the
 * content rows, while ads bind through AdvertisingViewHolder. Each ad's tag pairs its slot index
 * with a requested flag, so its first attach sends the request and later attaches only resume it.
 */
package com.quatabex.melodiafm.ui.customview.advertising.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorroria.shared.audioservice.ImaPageTypesEnum
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemAdvertisingBinding
import com.quatabex.melodiafm.databinding.ItemLoadingBinding
import com.quatabex.melodiafm.extension.destroyAdView
import com.quatabex.melodiafm.extension.loadAdRequest
import com.quatabex.melodiafm.ui.customview.advertising.AdTypeEnum
import com.quatabex.melodiafm.ui.customview.advertising.AdvertisingViewHolder
import com.quatabex.melodiafm.ui.customview.common.LoadingItemViewHolder

import kotlin.math.abs

/**
 * adUnit becomes the unit id of every inserted ad, and adTargeting is passed to each ad request.
 */
abstract class RecyclerViewAdsAdapter(
    val adUnit: String, val adTargeting: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * With this spacing, seven content entries sit between two ads.
         */
        const val DEFAULT_ADS_IN_MULTIPLE_OF = 7
        /**
         * This is the list index of the first ad; with the defaults, ads land at 2, 10, 18 and so
         * on.
         */
        const val DEFAULT_FIRST_AD_INDEX = 2
    }

    val adsEnabled = true

    var adsInMultipleOf = DEFAULT_ADS_IN_MULTIPLE_OF

    var firstAdIndex = DEFAULT_FIRST_AD_INDEX

    init {
        // Only the default values are normalized and checked here; later assignments to these vars
        // are not.
        adsInMultipleOf = abs(adsInMultipleOf)
        firstAdIndex = abs(firstAdIndex)
        require(adsInMultipleOf >= 1) {
            "Error: `adsInMultipleOf` cannot lower than `1` or it would match all views in the adapter.\n" + "To disable ads instantiate without setting `adsInMultipleOf` and just set `showAds` to `false`"
        }
    }

    /**
     * Passed to bindAd, which gives a white background, and to every ad request.
     */
    val adType: AdTypeEnum = AdTypeEnum.STICKY_IN_LIST

    val pageType: String = ImaPageTypesEnum.OTHER_PAGE.value

    var totalPageCount: Long = 0

    /**
     * Holds content entries and inserted AdManagerAdView entries in display order; ads are told
     * apart only by their class.
     */
    var items: MutableList<Any> = mutableListOf()

    /**
     * While this is positive, one loading footer row follows the last entry.
     */
    var pendingLoadCount = 0L

    final override fun getItemViewType(position: Int) = when {
        items.getOrNull(position) is AdManagerAdView -> AdRecyclerViewItemType.AD_TYPE.ordinal
        // Past the end, getOrNull returns null, which matches Nothing?, so the footer position
        // gets INVALID_TYPE.
        items.getOrNull(position) is Nothing? -> RecyclerView.INVALID_TYPE
        else -> AdRecyclerViewItemType.ITEM_TYPE.ordinal
    }

    /**
     * The footer is counted only when the list is non-empty and loads are pending; for example, 10
     * entries with pendingLoadCount 1 give 11.
     */
    final override fun getItemCount() =
        items.size + (if (items.isNotEmpty() && pendingLoadCount > 0L) 1 else 0)

    /**
     * INVALID_TYPE from the footer falls to the else branch and gets a loading row.
     */
    final override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        AdRecyclerViewItemType.AD_TYPE.ordinal -> AdvertisingViewHolder(
            ItemAdvertisingBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

        AdRecyclerViewItemType.ITEM_TYPE.ordinal -> createItemViewHolder(parent)

        else -> LoadingItemViewHolder(
            ItemLoadingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Delegates so both bind paths run the same code; payloads are never read.
        onBindViewHolder(holder, position, emptyList())
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>
    ) {

        // The type and the entry are looked up by bindingAdapterPosition, not by the position
        // argument.
        when (getItemViewType(holder.bindingAdapterPosition)) {
            AdRecyclerViewItemType.AD_TYPE.ordinal -> {
                holder as AdvertisingViewHolder
                val item = items[holder.bindingAdapterPosition]
                holder.bindAd((item as AdManagerAdView), adType)
            }

            AdRecyclerViewItemType.ITEM_TYPE.ordinal -> bindItemViewHolder(holder)

            else -> {
                holder as LoadingItemViewHolder
                // A rebound footer is hidden once pendingLoadCount is no longer positive.
                val isLoading = pendingLoadCount > 0
                holder.binding.loadingContainer.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * This works with the pause in onViewDetachedFromWindow, so an ad runs only while its row is
     * on screen.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? AdvertisingViewHolder)?.binding?.adContainer
            ?.findViewById<AdManagerAdView>(R.id.ad_view)?.let { adView ->
                // The tag holds the ad index and whether its request was already sent
                if ((adView.tag as Pair<*, *>).second as Boolean) {
                    adView.resume()
                } else {
                    // The flag is set before the request, so reattaching never sends it again.
                    adView.tag = (adView.tag as Pair<*, *>).first to true
                    adView.adSizes?.let { adSizes ->
                        adView.loadAdRequest(
                            adType,
                            adSizes,
                            adTargeting,
                            (adView.tag as Pair<*, *>).first as Int,
                            pageType
                        )
                    }
                }
            }
    }

    /**
     * Pauses the ad before the base detach runs.
     */
    final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? AdvertisingViewHolder)?.binding?.adContainer
            ?.findViewById<AdManagerAdView>(R.id.ad_view)?.pause()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Entries already in items are skipped using equals; ad slots are then rebuilt and the whole
     * list is notified.
     */
    fun addItems(context: Context, itemsToAdd: List<Any>) {
        if (adsEnabled) {
            items.addAll(itemsToAdd.filter { !items.contains(it) })
            prepareItemsWithAds(context) {
                notifyDataSetChanged()
            }
        }
    }

    /** Inserts one ad at the next free slot and recurses until every slot is filled, then calls [onPrepared]. */
    fun prepareItemsWithAds(context: Context, onPrepared: () -> Unit) {
        // On an empty list onPrepared is never called, so addItems refreshes nothing.
        if (items.isNotEmpty()) {
            val listIterator = items.listIterator()
            // Counts the entries passed since the start, or since the last existing ad was met.
            var offsetIndex = 0

            // Numbers the slots 1, 2, 3 in scan order, matching the first value of each ad's tag.
            var currentAdIndex = 0
            while (listIterator.hasNext()) {

                // With defaults 2 and 7: at nextIndex 2 the offset is 2, so slot 1 goes at index
                // 2. A later pass resets at that ad, and the offset reaches 8 at index 10, so 8 %
                // 8 gives slot 2.
                if (listIterator.nextIndex() != 0 && offsetIndex != 0 && (listIterator.nextIndex() == firstAdIndex || offsetIndex % (adsInMultipleOf + 1) == 0)) {
                    currentAdIndex++

                    if (items.filterIsInstance<AdManagerAdView>()
                            .any { (it.tag as Pair<*, *>).first as Int == currentAdIndex }
                    ) {
                        offsetIndex = 0
                        continue
                    }

                    // The ad is inserted before the element at nextIndex, so it takes that
                    // position.
                    listIterator.add(
                        AdManagerAdView(context).apply {
                            id = R.id.ad_view
                            setAdSizes(
                                *if (currentAdIndex % 3 == 0) {
                                    arrayOf(
                                        AdSize.BANNER,
                                        AdSize.LARGE_BANNER,
                                        AdSize.FLUID
                                    )
                                } else {
                                    arrayOf(AdSize.BANNER, AdSize.FLUID)
                                }
                            )
                            adUnitId = adUnit
                            // false marks the request as not yet sent; onViewAttachedToWindow
                            // sends it.
                            tag = currentAdIndex to false
                        }
                    )
                    // Each new ad restarts the scan from index 0 with a fresh iterator, so one
                    // pass runs per inserted ad.
                    prepareItemsWithAds(context, onPrepared)
                    return
                }
                ++offsetIndex
                if (listIterator.hasNext()) listIterator.next()
            }

            // A pass that inserts nothing reaches this point and reports completion.
            if (offsetIndex != 0)
                onPrepared.invoke()
            else prepareItemsWithAds(context, onPrepared)
        }
    }

    /**
     * Lets the host pause, resume or destroy every ad currently in items.
     */
    fun pauseAds() = items.forEach { (it as? AdManagerAdView)?.pause() }

    fun resumeAds() = items.forEach { (it as? AdManagerAdView)?.resume() }

    fun destroyAds() = items.forEach { (it as? AdManagerAdView)?.destroyAdView() }

    abstract fun bindItemViewHolder(holder: RecyclerView.ViewHolder)
    abstract fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * The ordinals serve as view type ids, while RecyclerView.INVALID_TYPE marks the footer.
     */
    enum class AdRecyclerViewItemType { ITEM_TYPE, AD_TYPE }
}
