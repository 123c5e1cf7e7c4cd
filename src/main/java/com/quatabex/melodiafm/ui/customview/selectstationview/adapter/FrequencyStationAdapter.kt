/*
 * Shows a fixed list of FrequencyVO entries in a RecyclerView, inflating one row per entry and
 * filling its frequency and name texts. The list is passed in once at construction and never
 * changes, so the row count always equals its size.
 */
package com.quatabex.melodiafm.ui.customview.selectstationview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorroria.shared.entity.FrequencyVO
import com.quatabex.melodiafm.databinding.ItemFrequencyBinding

class FrequencyStationAdapter(private val items: List<FrequencyVO>):
        RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    class FrequencyViewHolder(val binding: ItemFrequencyBinding):RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemFrequencyBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return FrequencyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder only ever returns FrequencyViewHolder; any
        // other holder type reaching here would throw ClassCastException.
        with(holder as FrequencyViewHolder){
            with(binding){
                frequencyText.text = item.frequency
                nameText.text = item.name
            }

        }
    }
}
