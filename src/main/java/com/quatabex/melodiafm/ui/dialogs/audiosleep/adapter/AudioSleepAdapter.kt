/*
 * Shows a list of sleep-time labels in a RecyclerView and reports the tapped label's text through
 * onItemSelected. There is one view type, and every row is inflated from the same item layout. The
 * click handler is set again with the row's current text each time a holder is bound.
 */
package com.quatabex.melodiafm.ui.dialogs.audiosleep.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.extension.setClickAction
import com.quatabex.melodiafm.databinding.ItemPlayerDialogAudioDelayBinding

class AudioSleepAdapter(
    private val items: List<Any>,
    private val onItemSelected: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AudioTimerViewHolder(
        private val binding: ItemPlayerDialogAudioDelayBinding,
        private val onItemSelected: (String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: String) {
            binding.delayValueText.text = item
            // The handler captures the item from this bind call, so a recycled row reports its new
            // text, not the one it showed before.
            binding.root.setClickAction {
                onItemSelected(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemPlayerDialogAudioDelayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AudioTimerViewHolder(binding, onItemSelected)
    }

    /**
     * Every entry in items must be a String; any other type throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AudioTimerViewHolder).bind(items[position] as String)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
