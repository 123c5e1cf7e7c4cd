/*
 * Renders one day's broadcasts in a RecyclerView, giving each item either a special-broadcast card
 * or a program card depending on whether it carries a special. The caller assigns items,
 * onCreateViewHolder inflates the binding that matches the view type, and onBindViewHolder fills
 * in the title, the time range, the active indicator and a Glide image that is layered over an
 * oval shape. Program holders get presenter::emitSelfLink as their selection callback, so a tap on
 * a program card hands its ProgramVO to the presenter. Both card kinds give the item at position 0
 * its own top and bottom margins.
 */
package com.quatabex.melodiafm.ui.main.schedule.scheduleday.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.di.modules.GlideRequests
import com.dorroria.shared.entity.BroadcastVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.crop
import com.dorroria.shared.extension.setClickAction
import com.dorroria.shared.utils.TimeUtils
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemBroadcastProgramBinding
import com.quatabex.melodiafm.databinding.ItemBroadcastSpecialBinding
import com.quatabex.melodiafm.ui.main.schedule.scheduleday.ScheduleDayPresenter
import java.util.Locale

/**
 * The presenter is used only as the source of the program-selection callback, and the same
 * GlideRequests instance is passed to every holder it creates.
 */
class ScheduleDayAdapter(
    val presenter: ScheduleDayPresenter,
    val glide: GlideRequests
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the ordinals are used, as view-type ints (SPECIAL is 0 and PROGRAM is 1). Both
     * getItemViewType and onCreateViewHolder compare against ordinal, so reordering the constants
     * keeps them consistent.
     */
    enum class BroadcastType { SPECIAL, PROGRAM }

    /**
     * A plain var with no custom setter, so assigning a new list does not on its own tell the
     * RecyclerView to redraw.
     */
    var items: List<BroadcastVO> = listOf()

    override fun getItemCount(): Int = items.size

    /**
     * An item with a non-null special counts as SPECIAL even if it also has a program. Every other
     * item is PROGRAM, and for those the bind step requires program to be non-null.
     */
    override fun getItemViewType(position: Int): Int =
        items[position].special?.let {
            BroadcastType.SPECIAL.ordinal
        } ?: BroadcastType.PROGRAM.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Only PROGRAM's ordinal gets the program layout. Any other view type, including
            // SPECIAL, falls through to the special card.
            BroadcastType.PROGRAM.ordinal -> {
                val binding = ItemBroadcastProgramBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The bound reference presenter::emitSelfLink becomes the holder's
                // onProgramSelected, which the click action later calls with the bound program.
                BroadcastProgramViewHolder(binding, glide, presenter::emitSelfLink)
            }
            else -> {
                val binding = ItemBroadcastSpecialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BroadcastSpecialViewHolder(binding, glide)
            }
        }

    /**
     * Reads the view type and every item field from holder.bindingAdapterPosition rather than the
     * position argument. The casts below rely on that type matching the holder that
     * onCreateViewHolder built for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(holder.bindingAdapterPosition) == BroadcastType.SPECIAL.ordinal) {
            with(holder as BroadcastSpecialViewHolder) {
                // The assertion holds here because this branch runs only when getItemViewType
                // found special non-null for the same position.
                val speciality = items[bindingAdapterPosition].special!!
                val startTime = items[bindingAdapterPosition].startTime
                val endTime = items[bindingAdapterPosition].endTime
                val isActive = items[bindingAdapterPosition].isActive
                // For example, the item at adapter position 0 gets true and receives the
                // first-card margins further down; every later position gets false.
                val isFirstInList = bindingAdapterPosition == 0
                // Without an image URL the view is cleared and the request falls back to the error drawable
                glide.load(speciality.image?.url?.crop(Crop.CROP_SQUARE_150) ?: glide.clear(binding.progressIndicator))
                    .placeholder(R.drawable.ic_melodia_logo)
                    .centerCrop()
                    .error(R.drawable.ic_melodia_logo)
                    .into(object : CustomViewTarget<ImageView, Drawable>(binding.progressIndicator) {
                        // LayerDrawable draws its layers in array order, so the shape_oval
                        // drawable sits behind the loaded image at the same bounds.
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            binding.progressIndicator.setImageDrawable(
                                LayerDrawable(
                                    arrayOf(
                                        ContextCompat.getDrawable(
                                            binding.root.context,
                                            R.drawable.shape_oval
                                        ),
                                        resource
                                    )
                                )
                            )
                        }

                        // The placeholder and error callbacks set the logo drawable directly, so
                        // only a successful load gets the oval backing layer.
                        override fun onResourceLoading(placeholder: Drawable?) {
                            binding.progressIndicator.setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            binding.progressIndicator.setImageDrawable(errorDrawable)
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                            binding.progressIndicator.setImageDrawable(placeholder)
                        }
                    })
                // GONE rather than INVISIBLE, so an inactive card takes no space for the
                // indicator.
                binding.isActiveIndicator.visibility = if (isActive) View.VISIBLE else View.GONE
                binding.title.text = speciality.title
                with(binding.root) {
                    // The broadcast_schedule string is given two arguments, the start and end
                    // times as TimeUtils.formatHourMinute renders them. Locale.US fixes the digit
                    // formatting whatever the device locale is.
                    binding.specialScheduleText.text =
                        String.format(
                            Locale.US,
                            resources.getString(R.string.broadcast_schedule),
                            TimeUtils.formatHourMinute(startTime),
                            TimeUtils.formatHourMinute(endTime)
                        )
                    if (isFirstInList) {
                        // Replaces the container's layout params with new
                        // LinearLayout.LayoutParams at match-parent width and wrap-content height.
                        // Any other params set in the item layout are lost for this holder until
                        // the else branch below adjusts it.
                        binding.cardContainer.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Margins are resolved in pixels from dimension resources: medium
                                // on the left and right, small on top, and large at the bottom to
                                // separate the first card from the next one.
                                val marginHorizontal =
                                    resources.getDimensionPixelOffset(R.dimen.margin_medium)
                                val marginTop =
                                    resources.getDimensionPixelOffset(R.dimen.margin_small)
                                val marginBottom =
                                    resources.getDimensionPixelOffset(R.dimen.margin_large)
                                setMargins(
                                    marginHorizontal,
                                    marginTop,
                                    marginHorizontal,
                                    marginBottom
                                )
                            }
                    } else {
                        // A holder that showed the first card gets back the item layout's bottom margin (none)
                        binding.cardContainer.layoutParams = (binding.cardContainer.layoutParams as ViewGroup.MarginLayoutParams).apply { bottomMargin = 0 }
                    }
                }
            }
        } else {
            with(holder as BroadcastProgramViewHolder) {
                // Precondition: any item without a special must have a program, otherwise this
                // assertion throws while binding.
                val program = items[bindingAdapterPosition].program!!
                val startTime = items[bindingAdapterPosition].startTime
                val endTime = items[bindingAdapterPosition].endTime
                val isActive = items[bindingAdapterPosition].isActive
                // True only at adapter position 0, as in the special branch above.
                val isFirstInList = bindingAdapterPosition == 0
                // Without an image URL the view is cleared and the request falls back to the error drawable
                glide.load(program.image?.url?.crop(Crop.CROP_SQUARE_150) ?: glide.clear(binding.progressIndicator))
                    .placeholder(R.drawable.ic_melodia_logo)
                    .centerCrop()
                    .error(R.drawable.ic_melodia_logo)
                    .into(object : CustomViewTarget<ImageView, Drawable>(binding.progressIndicator) {
                        // Same layering as the special card: oval behind, loaded image in front.
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            binding.progressIndicator.setImageDrawable(
                                LayerDrawable(
                                    arrayOf(
                                        ContextCompat.getDrawable(
                                            binding.root.context,
                                            R.drawable.shape_oval
                                        ),
                                        resource
                                    )
                                )
                            )
                        }

                        // Placeholder, error and cleared states all show the given drawable
                        // without the oval layer.
                        override fun onResourceLoading(placeholder: Drawable?) {
                            binding.progressIndicator.setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            binding.progressIndicator.setImageDrawable(errorDrawable)
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                            binding.progressIndicator.setImageDrawable(placeholder)
                        }
                    })
                // The name is set without a null or empty check and is shown as it is.
                binding.programName.text = program.name
                // Only the first tag is shown as the genre. For example, tags ["Jazz", "Pop"]
                // shows "Jazz", while a null or empty list hides the view, so a recycled holder
                // never keeps an old genre.
                binding.programGenre.run {
                    program.tags?.let {
                        if (it.isNotEmpty()) {
                            visibility = View.VISIBLE
                            text = it[0]
                        } else {
                            visibility = View.GONE
                        }
                    } ?: run { visibility = View.GONE }
                }
                // Set on every bind, so a recycled holder never keeps the previous item's active
                // state.
                binding.isActiveIndicator.visibility = if (isActive) View.VISIBLE else View.GONE
                with(binding.root) {
                    // Built the same way as the special card's schedule text, from the same string
                    // resource and time formatter.
                    binding.programScheduleText.text =
                        String.format(
                            Locale.US,
                            resources.getString(R.string.broadcast_schedule),
                            TimeUtils.formatHourMinute(startTime),
                            TimeUtils.formatHourMinute(endTime)
                        )
                    // Special broadcasts get no click action; only program cards forward their
                    // program to presenter::emitSelfLink through the holder.
                    binding.cardContainer.setClickAction {
                        // Captures the program from this bind, so a recycled holder calls back
                        // with the program currently shown, because each bind registers a new
                        // action.
                        onProgramSelected(program)
                    }
                    // The same first-card margin rule as the special branch, applied to the
                    // program card's container.
                    if (isFirstInList) {
                        binding.cardContainer.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                val marginHorizontal =
                                    resources.getDimensionPixelOffset(R.dimen.margin_medium)
                                val marginTop =
                                    resources.getDimensionPixelOffset(R.dimen.margin_small)
                                val marginBottom =
                                    resources.getDimensionPixelOffset(R.dimen.margin_large)
                                setMargins(
                                    marginHorizontal,
                                    marginTop,
                                    marginHorizontal,
                                    marginBottom
                                )
                            }
                    } else {
                        // A holder that showed the first card gets back the item layout's bottom margin (none)
                        binding.cardContainer.layoutParams = (binding.cardContainer.layoutParams as ViewGroup.MarginLayoutParams).apply { bottomMargin = 0 }
                    }
                }
            }
        }
    }

    /**
     * Holds the special-card binding and the Glide instance; it carries no click callback.
     */
    class BroadcastSpecialViewHolder(
        val binding: ItemBroadcastSpecialBinding,
        val glide: GlideRequests
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * onProgramSelected is the only way a program card reports a tap. The adapter supplies it as
     * presenter::emitSelfLink.
     */
    class BroadcastProgramViewHolder(
        val binding: ItemBroadcastProgramBinding,
        val glide: GlideRequests,
        val onProgramSelected: (ProgramVO) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)
}
