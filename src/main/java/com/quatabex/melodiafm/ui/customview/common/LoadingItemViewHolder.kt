package com.quatabex.melodiafm.ui.customview.common

import androidx.recyclerview.widget.RecyclerView
import com.quatabex.melodiafm.databinding.ItemLoadingBinding

/**
 * The row at the end of a paged list that shows while the next page loads.
 */
class LoadingItemViewHolder(val binding: ItemLoadingBinding) : RecyclerView.ViewHolder(binding.root)
