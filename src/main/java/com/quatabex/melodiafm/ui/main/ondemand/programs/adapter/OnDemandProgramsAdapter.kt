/*
 * Binds a fixed list of programmes to home-programme rows. Each row gets a square-cropped image,
 * the name, the first presenter and the schedule text, and a tap on the row container hands that
 * row's programme to the callback. The list is set at construction and never changed, so new data
 * means a new adapter.
 */
package com.quatabex.melodiafm.ui.main.ondemand.programs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorroria.shared.di.modules.GlideRequests
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.extension.setClickAction
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemHomeProgramBinding

/**
 * The programme list of an on-demand category, in the home list's programme rows.
 */
class OnDemandProgramsAdapter(
    val items: List<ProgramVO>,
    private val onProgramItemClicked: (ProgramVO) -> Unit
) : RecyclerView.Adapter<OnDemandProgramsAdapter.ProgramViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProgramViewHolder(ItemHomeProgramBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Glide.with is cast to the app's GlideRequests; the image URL gets the 150 square crop path,
     * and a null URL, like a failed load, ends on the placeholder, since error uses the same
     * drawable.
     */
    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val program = items[position]
        with(holder.binding) {
            (Glide.with(root.context) as GlideRequests)
                .load(program.image?.url?.appendCropPath(Crop.CROP_SQUARE_150))
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .fitCenter()
                .into(imageView)
            programName.text = program.name
            // Only the first presenter is shown; a null or empty presenters list gives null text.
            presenter.text = program.presenters?.firstOrNull()
            // Visibility is set on every bind in both directions, because a recycled holder keeps
            // its last visibility; for example, presenters = [] gives GONE.
            presenter.visibility = if (presenter.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            programDate.text = program.schedule
            // The click action is set on every bind, using the programme at this position.
            layoutBroadcastItemProgramItemviewholderContainer.setClickAction { onProgramItemClicked(program) }
        }
    }

    /**
     * Holds the generated binding so the bind step reaches the views without lookups.
     */
    class ProgramViewHolder(val binding: ItemHomeProgramBinding) : RecyclerView.ViewHolder(binding.root)
}
