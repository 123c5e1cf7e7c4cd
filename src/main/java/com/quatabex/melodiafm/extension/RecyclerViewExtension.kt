/*
 * Styles RecyclerView lists as grouped cards. One function picks a divider decoration; the other
 * gives each item a background and vertical margins based on its place in the list. Only the first
 * and last items get the one_x top or bottom margin, so the group is spaced from its neighbours
 * while inner items touch.
 */
package com.quatabex.melodiafm.extension

import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.ui.customview.common.MelodiaFmDividerItemDecoration
import com.quatabex.melodiafm.ui.customview.common.MelodiaFmNoPaddingDividerItemDecoration

/**
 * withPadding selects the padded decoration, which takes both inset flags. The no-padding
 * decoration takes only addStartInset, so addEndInset has no effect in that case.
 */
fun RecyclerView.addDividerDecoration(withPadding: Boolean = true, addStartInset: Boolean = false, addEndInset: Boolean = false) {
    if (withPadding) {
        addItemDecoration(MelodiaFmDividerItemDecoration(context, addStartInset, addEndInset))
    } else {
        addItemDecoration(MelodiaFmNoPaddingDividerItemDecoration(context, addStartInset))
    }
}

/**
 * Horizontal margins are kept as they are. A single item is checked first, so it gets both margins
 * and background_media_item rather than the top variant. With itemCount 3, positions 0, 1 and 2
 * get the top, center and bottom backgrounds.
 */
fun RecyclerView.ViewHolder.applyItemBackground(position: Int, itemCount: Int) {
    when {
        itemCount == 1 -> {
            itemView.updateLayoutParams<RecyclerView.LayoutParams> {
                setMargins(
                    leftMargin,
                    itemView.context.resources.getDimensionPixelSize(R.dimen.one_x),
                    rightMargin,
                    itemView.context.resources.getDimensionPixelSize(R.dimen.one_x)
                )
            }
            itemView.setBackgroundResource(R.drawable.background_media_item)
        }
        position == 0 -> {
            itemView.updateLayoutParams<RecyclerView.LayoutParams> {
                setMargins(
                    leftMargin,
                    itemView.context.resources.getDimensionPixelSize(R.dimen.one_x),
                    rightMargin,
                    0
                )
            }
            itemView.setBackgroundResource(R.drawable.background_media_item_top)
        }
        position == itemCount - 1 -> {
            itemView.updateLayoutParams<RecyclerView.LayoutParams> {
                setMargins(
                    leftMargin,
                    0,
                    rightMargin,
                    itemView.context.resources.getDimensionPixelSize(R.dimen.one_x)
                )
            }
            itemView.setBackgroundResource(R.drawable.background_media_item_bottom)
        }
        else -> {
            itemView.updateLayoutParams<RecyclerView.LayoutParams> {
                setMargins(leftMargin, 0, rightMargin, 0)
            }
            itemView.setBackgroundResource(R.drawable.background_media_item_center)
        }
    }
}
