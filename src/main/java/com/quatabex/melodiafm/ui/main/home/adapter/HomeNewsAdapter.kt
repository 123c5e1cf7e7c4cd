/*
 * Feeds a RecyclerView home list with an advertising row at position 0, a super-highlight row at
 * position 1, and then one row per ProgramVO in items. One AdManagerAdView is built on the first
 * advertising bind and kept in adView. Its tag pair (position, loaded flag) makes
 * onViewAttachedToWindow load the ad request on the first attach and only resume it on later
 * attaches. The super-highlight comes from the presenter's pagination LiveData, observed in init,
 * which stores the first element and rebinds that row. Program rows call HomePresenter.playProgram
 * when tapped, and the first one also shows a button that asks MainPresenter to navigate to
 * ON_DEMAND.
 */
package com.quatabex.melodiafm.ui.main.home.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.audioservice.ImaPageTypesEnum
import com.dorroria.shared.di.modules.GlideRequests
import com.dorroria.shared.entity.ImageLinkVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.extension.setClickAction
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemAdvertisingBinding
import com.quatabex.melodiafm.databinding.ItemHomeProgramBinding
import com.quatabex.melodiafm.databinding.ItemSuperhighlightsBinding
import com.quatabex.melodiafm.entity.SuperHighlightVO
import com.quatabex.melodiafm.extension.applyAdVisibility
import com.quatabex.melodiafm.extension.loadAdRequest
import com.quatabex.melodiafm.ui.customview.advertising.AdTypeEnum
import com.quatabex.melodiafm.ui.customview.advertising.AdvertisingViewHolder
import com.quatabex.melodiafm.ui.main.MainPresenter
import com.quatabex.melodiafm.ui.main.MainPresenterImpl
import com.quatabex.melodiafm.ui.main.home.HomePresenter

/**
 * scrollToAdvertising is passed as the callback of the ad request made on the advertising row's
 * first attach.
 */
class HomeNewsAdapter(
    private val homePresenter: HomePresenter,
    private val mainPresenter: MainPresenter,
    private val adUnit: String,
    private val glide: GlideRequests,
    private val scrollToAdvertising: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last super-highlight received from the pagination LiveData; null until the first non-empty
     * emission, and while null the super-highlight row binds hidden.
     */
    var superHighlight: SuperHighlightVO? = null
    /**
     * Shared across binds: created once in the first advertising bind and reused, so a rebound or
     * recreated advertising holder gets the same ad view.
     */
    var adView: AdManagerAdView? = null

    /**
     * Plain property: assigning a new list does not notify the adapter, so the caller must trigger
     * the refresh.
     */
    var items = listOf<ProgramVO>()

    /**
     * Two fixed rows (ad, super-highlight) precede the programs, and they are counted only when
     * items is non-empty.
     */
    private val headerCount = 2
    /**
     * Value 1, used both as the row refreshed on a new super-highlight and as the first element of
     * the ad view's tag that is passed to loadAdRequest.
     */
    private val adPosition = 1

    init {
        // Registered for the adapter's whole life; nothing here removes this observer.
        homePresenter.paginationLiveData.observeForever {
            // An empty list leaves the previous super-highlight in place; otherwise only the first
            // element is kept.
            it.firstOrNull()?.let { superHighlight ->
                this.superHighlight = superHighlight
                // Position 1 maps to TYPE_SUPER_HIGHLIGHTS in getItemViewType, so this rebinds the
                // super-highlight row with the new value.
                notifyItemChanged(adPosition)
            }
        }
    }

    /**
     * With no programs the list is empty, headers included; otherwise, for example, 3 programs
     * give 5 rows, with the programs at positions 2 to 4.
     */
    override fun getItemCount() = items.size + if (items.isEmpty()) 0 else headerCount

    /**
     * The type depends only on position; the values are the HomeNewsHeaderType ints that
     * onCreateViewHolder and onBindViewHolder switch on.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> HomeNewsHeaderType.TYPE_ADVERTISING.value
        1 -> HomeNewsHeaderType.TYPE_SUPER_HIGHLIGHTS.value
        else -> HomeNewsHeaderType.TYPE_PROGRAM.value
    }

    /**
     * Any view type other than the two header types inflates a program row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            HomeNewsHeaderType.TYPE_ADVERTISING.value -> {
                val binding = ItemAdvertisingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                AdvertisingViewHolder(binding)
            }
            HomeNewsHeaderType.TYPE_SUPER_HIGHLIGHTS.value -> {
                val binding = ItemSuperhighlightsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // The super-highlight holder keeps glide and the presenter so the bind code can
                // load images and forward taps through it.
                SuperHighlightsViewHolder(binding, glide, homePresenter)
            }

            else -> {
                val binding = ItemHomeProgramBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // A tap on the row calls playProgram; the on-demand button calls
                // setNavigationDestination.
                HomeProgramItemViewHolder(
                    binding = binding,
                    glide = glide,
                    onProgramSelected = homePresenter::playProgram,
                    onDemandOptionSelected = mainPresenter::setNavigationDestination
                )
            }
        }


    /**
     * Only Advertising items will be attached to be resumed.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Holders of any other type just get the default behaviour.
        if(holder.itemViewType == HomeNewsHeaderType.TYPE_ADVERTISING.value) {
            (holder as? AdvertisingViewHolder)?.binding?.let { adBinding ->
                adBinding.adContainer?.findViewById<AdManagerAdView?>(R.id.ad_view)
                    ?.let { adView ->
                        val resumed = (adView.tag as Pair<*, *>).second as Boolean

                        // The tag's second element is false until the first attach and is flipped
                        // below before the request, so every later attach takes the resume branch.
                        // The tag is cast to Pair without checks, so this relies on
                        // onBindViewHolder having set it.
                        if (resumed) {
                            adView.resume()
                            // An ad that was already requested only needs resuming and its
                            // home-header visibility applied again.
                            adView.applyAdVisibility(true, AdTypeEnum.HOME_HEADER, null)
                        } else {
                            // Marks the ad as requested while keeping the stored position.
                            adView.tag =
                                Pair((adView.tag as Pair<*, *>).first, true)

                            // No request is made when adSizes is null, yet the flag above already
                            // stays true.
                            if (adView.adSizes != null) {
                                adView.loadAdRequest(
                                    AdTypeEnum.HOME_HEADER,
                                    adView.adSizes!!,
                                    "https://www.station.example",
                                    (adView.tag as Pair<*, *>).first as Int,
                                    ImaPageTypesEnum.HOME_PAGE.value
                                ) {
                                    // Called from the completion callback handed to loadAdRequest.
                                    scrollToAdvertising.invoke()
                                }
                            }
                        }
                    }
            }
        } else {
            super.onViewAttachedToWindow(holder)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Delegates with an empty payload list so both bind entry points share one path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Switching on itemViewType rather than position keeps each cast matched to the holder
        // that onCreateViewHolder built.
        when (holder.itemViewType) {
            HomeNewsHeaderType.TYPE_ADVERTISING.value -> {
                val viewHolder = holder as AdvertisingViewHolder

                // Only the first bind creates the view; its tag starts as (adPosition, false), so
                // the next attach performs the first load.
                if (adView == null) {
                    adView = AdManagerAdView(holder.itemView.context).apply {
                        id = R.id.ad_view
                        // The view accepts either a standard banner or a fluid ad.
                        setAdSizes(AdSize.BANNER, AdSize.FLUID)
                        adUnitId = adUnit
                        tag = adPosition to false
                    }
                }

                // The same view instance is handed over on every bind.
                viewHolder.bindAd(adView!!, AdTypeEnum.HOME_HEADER)
            }
            HomeNewsHeaderType.TYPE_SUPER_HIGHLIGHTS.value -> {
                //Binding of Super Highlights
                val superHighlight = superHighlight

                // When there is no highlight yet, or its title is null or blank, all three
                // super-highlight views are hidden.
                if (superHighlight == null || superHighlight.title.isNullOrBlank()) {
                    val currentItemBinding =
                        (holder as SuperHighlightsViewHolder).binding

                    currentItemBinding.superhighlightsTitle.visibility =
                        View.GONE
                    currentItemBinding.superhighlightsImageView.visibility =
                        View.GONE
                    currentItemBinding.superhighlight.visibility =
                        View.GONE
                } else {
                    val texts: String? = superHighlight.subtitle
                    val navTargetType = superHighlight.type
                    val currentItemBinding =
                        (holder as SuperHighlightsViewHolder).binding

                    // With type equal to DEFAULT_VALUE (0), the container and image show, and the
                    // title shows only when the subtitle is non-empty. Any other type, for example
                    // 1, hides all three, while the button below is still bound.
                    currentItemBinding.superhighlightsTitle.visibility =
                        if (texts.orEmpty()
                                .isNotEmpty() && navTargetType == SuperHighlightsViewHolder.DEFAULT_VALUE
                        ) View.VISIBLE else View.GONE
                    currentItemBinding.superhighlightsImageView.visibility =
                        if (navTargetType == null || navTargetType != SuperHighlightsViewHolder.DEFAULT_VALUE) View.GONE else View.VISIBLE
                    currentItemBinding.superhighlight.visibility =
                        if (navTargetType == SuperHighlightsViewHolder.DEFAULT_VALUE) View.VISIBLE else View.GONE

                    // Tapping the container and tapping the button both report the same highlight
                    // to the presenter.
                    currentItemBinding.superhighlight.setOnClickListener {
                        holder.onSuperHighlightSelected(superHighlight)
                    }

                    //Image
                    val imageModel = superHighlight.image?.removeSuffix("default.jpg")?.let {
                        // The "default.jpg" suffix is stripped before the crop path is appended.
                        // With no subtitle the crop is horizontal tablet 37. With a subtitle it is
                        // mobile 26 when smallestScreenWidthDp is below 600 and tablet 37
                        // otherwise, so a 411 dp phone with a subtitle gets mobile 26.
                        it.appendCropPath(
                            if (texts.isNullOrEmpty()) {
                                Crop.CROP_PROMO_HORIZONTAL_TABLET_37
                            } else {
                                if (currentItemBinding.root.context.resources.configuration.smallestScreenWidthDp < 600) {
                                    Crop.CROP_PROMO_CABECERA_INFO_HOME_MOBILE_26
                                } else {
                                    Crop.CROP_PROMO_HORIZONTAL_TABLET_37
                                }
                            }
                        )
                    } ?: run {
                        // A missing image clears any pending Glide request on the recycled image
                        // view before the load below.
                        holder.glide.clear(currentItemBinding.superhighlightsImageView)
                    }

                    // The placeholder shows while loading and also stands in for a failed load.
                    holder.glide
                        .load(imageModel)
                        .placeholder(R.drawable.ic_image_placeholder)
                        .centerCrop()
                        .error(R.drawable.ic_image_placeholder)
                        .into(currentItemBinding.superhighlightsImageView)

                    //Button
                    //Button animated
                    val button = currentItemBinding.superhighlightsButton
                    // Pulse: scaleX and scaleY grow from 1 to 1.1 together over 300 ms, then
                    // shrink back together over another 300 ms, giving a 600 ms cycle.
                    val animatorX =
                        ObjectAnimator.ofFloat(
                            button,
                            "scaleX",
                            1f,
                            1.1f
                        ) //1º scale => from 100% to 110%
                    animatorX.duration =
                        300 // 1º scale has a duration of 300 millisecs
                    animatorX.interpolator =
                        AccelerateDecelerateInterpolator()
                    val animatorY =
                        ObjectAnimator.ofFloat(
                            button,
                            "scaleY",
                            1f,
                            1.1f
                        )
                    animatorY.duration = 300
                    animatorY.interpolator =
                        AccelerateDecelerateInterpolator()
                    val animator2X =
                        ObjectAnimator.ofFloat(
                            button,
                            "scaleX",
                            1.1f,
                            1f
                        ) //2º scale => from 110% to 100%
                    animator2X.duration =
                        300
                    animator2X.interpolator =
                        AccelerateDecelerateInterpolator()
                    val animator2Y =
                        ObjectAnimator.ofFloat(
                            button,
                            "scaleY",
                            1.1f,
                            1f
                        )
                    animator2Y.duration =
                        300
                    animator2Y.interpolator =
                        AccelerateDecelerateInterpolator()

                    val animatorSet = AnimatorSet()
                    // play(...).with(...) runs the two scale-ups at once; the second
                    // play(...).after(animatorX) starts both scale-downs once the scale-up ends.
                    animatorSet.play(animatorX)
                        .with(animatorY) //Pulsing animation
                    animatorSet.play(animator2X).with(animator2Y)
                        .after(
                            animatorX
                        )
                    // Restarts the pulse each time it ends
                    animatorSet.addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Posting the restart to the button's queue defers it until after
                                // the end callback returns; this repeats the pulse until the set
                                // is cancelled.
                                button.post { animatorSet.start() }
                            }
                        }
                    )
                    // The pulse of the row's previous bind stops, so only one runs per button
                    holder.pulse?.run { removeAllListeners(); cancel() }
                    // Listeners are removed before cancel on the previous line because cancel also
                    // fires onAnimationEnd, which would otherwise post a restart of the old set.
                    // The new set is stored so the next bind can stop it.
                    holder.pulse = animatorSet
                    animatorSet.start()

                    // A null subtitle leaves the button text as it was, which may be text from an
                    // earlier bind of the recycled row.
                    if (texts != null) {
                        button.text = texts
                    }

                    val fontColor = superHighlight.fontColor
                    // An unparseable color string makes parseColor throw, and the color falls back
                    // to black; a null fontColor leaves the current text color.
                    if (fontColor != null) {
                        var color: Int
                        try {
                            color =
                                Color.parseColor(fontColor)
                        } catch (ex: Exception) {
                            color = Color.BLACK
                        }

                        button.setTextColor(color)
                    }

                    val backgroundColor = superHighlight.backgroundColor
                    if (backgroundColor != null) {
                        // mutate() gives this button its own drawable state, so the tint does not
                        // spread to other users of the same drawable resource.
                        val background =
                            ContextCompat.getDrawable(
                                currentItemBinding.superhighlightsButton.context,
                                R.drawable.home_ad_button_corner_radius
                            )?.mutate()

                        // An unparseable color tints white; a null backgroundColor leaves the
                        // button background untouched.
                        background?.let {
                            it.setTint(
                                try {
                                    Color.parseColor(
                                        backgroundColor
                                    )
                                } catch (ex: Exception) {
                                    Color.WHITE
                                }
                            )
                        }

                        button.background = background
                    }

                    button.setOnClickListener {
                        holder.onSuperHighlightSelected(superHighlight)
                    }
                }
            }
            HomeNewsHeaderType.TYPE_PROGRAM.value -> {
                // Subtracting the two header rows gives the index into items, so adapter position
                // 2 reads items[0].
                val programPosition =
                    holder.bindingAdapterPosition - headerCount
                val viewHolder = holder as HomeProgramItemViewHolder
                val program: ProgramVO = items[programPosition]
                // The !! throws if a program has no schedule, so every program shown must carry
                // one.
                val schedule: String = items[programPosition].schedule!!
                // Only the first program shows the on-demand button.
                val isFirst = programPosition == 0
                val image: ImageLinkVO? = program.image

                //Image
                with(viewHolder.binding) {
                    // Without an image URL the Glide request on the image view is cleared before
                    // loading; otherwise a square 150 crop is requested.
                    val imageModel = image?.url?.appendCropPath(Crop.CROP_SQUARE_150) ?: run {
                        viewHolder.glide.clear(imageView)
                    }

                    viewHolder.glide
                        .load(imageModel)
                        .placeholder(R.drawable.ic_image_placeholder)
                        .fitCenter()
                        .error(R.drawable.ic_image_placeholder)
                        .into(imageView)

                    programName.text = program.name

                    // Only the first presenter name is shown; a null or empty list hides the
                    // label.
                    program.presenters?.let {
                        if (it.isNotEmpty()) {
                            presenter.visibility = View.VISIBLE
                            presenter.text = it.first()
                        } else {
                            presenter.visibility = View.GONE
                        }
                    } ?: run {
                        presenter.visibility = View.GONE
                    }

                    programDate.text = schedule

                    //see Programs
                    layoutBroadcastItemProgramItemviewholderContainer.setClickAction {
                        viewHolder.onProgramSelected(program)
                    }

                    demandButton.apply {
                        if (isFirst) {
                            setClickAction {
                                viewHolder.onDemandOptionSelected(MainPresenterImpl.MenuNavigationDestination.ON_DEMAND)
                            }
                            visibility = View.VISIBLE
                        } else {
                            // A recycled row that is no longer first drops its earlier click
                            // action and hides the button.
                            setOnClickListener(null)
                            visibility = View.GONE
                        }

                    }
                }
            }
            else -> super.onBindViewHolder(holder, holder.bindingAdapterPosition, payloads)
        }
    }

    companion object {
        /**
         * Distinct ints used as RecyclerView view types; each constant must be returned by
         * getItemViewType and matched in both onCreateViewHolder and onBindViewHolder.
         */
        enum class HomeNewsHeaderType(val value: Int) {
            TYPE_ADVERTISING(90),
            TYPE_SUPER_HIGHLIGHTS(91),
            TYPE_PROGRAM(92)
        }
    }

    /**
     * Holds the super-highlight binding plus the dependencies that the bind code reaches through
     * the holder.
     */
    class SuperHighlightsViewHolder(
        val binding: ItemSuperhighlightsBinding,
        val glide: GlideRequests,
        val homePresenter: HomePresenter
    ) : RecyclerView.ViewHolder(binding.root) {
        /** The button's running pulse, cancelled when the row is bound again. */
        var pulse: AnimatorSet? = null

        /**
         * Forwards the tapped highlight to HomePresenter.
         */
        fun onSuperHighlightSelected(superHighlight: SuperHighlightVO) =
            homePresenter.onSuperHighlightSelected(superHighlight)

        companion object {
            // The highlight type value that makes the container and image visible in the bind
            // code.
            const val DEFAULT_VALUE = 0
        }
    }


    /**
     * Carries callbacks instead of presenters; onCreateViewHolder wires them to playProgram and
     * setNavigationDestination.
     */
    class HomeProgramItemViewHolder(
        val binding: ItemHomeProgramBinding,
        val glide: GlideRequests,
        val onProgramSelected: (ProgramVO) -> Unit,
        val onDemandOptionSelected: (MainPresenterImpl.MenuNavigationDestination) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root)
}
