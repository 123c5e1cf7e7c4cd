/*
 * Lists radio stations in a RecyclerView and narrows them by search text through the Filterable
 * contract. Callers set allStations, then run the filter: performFiltering builds a matching
 * sublist of allStations, and publishResults stores it in filteredStations and redraws. Rows are
 * always bound from filteredStations, never allStations, and each row nests its own adapter for
 * the station's frequencies. A row click is passed to onStationSelected.
 */
package com.quatabex.melodiafm.ui.customview.selectstationview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.extension.normalize
import com.quatabex.melodiafm.databinding.ItemSelectStationBinding

class SelectStationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Source list for filtering. Assigning it neither refilters nor notifies, and filteredStations
     * starts empty, so no rows appear until the filter has run at least once.
     */
    var allStations = listOf<StationVO>()
    private var filteredStations = listOf<StationVO>()

    /**
     * Called with the station of a clicked row.
     */
    var onStationSelected: ((StationVO) -> Unit)? = null


    class SelectStationItemViewHolder(val binding: ItemSelectStationBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return filteredStations.size
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return SelectStationItemViewHolder(ItemSelectStationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = filteredStations[position]
        with(holder as SelectStationItemViewHolder){
            with(binding){

                nameText.text = item.name.trim()
                frequencyText.text = item.frequency.trim()

                // Each bind builds a new nested adapter from this station's frequencies, so a
                // recycled row never keeps the list of the station it showed before.
                val frequencyAdapter = FrequencyStationAdapter(item.frequencies)
                frequencyList.adapter = frequencyAdapter

                // The callback is read at click time, so assigning onStationSelected after binding
                // still takes effect; while it is null, clicks do nothing.
                root.setOnClickListener { onStationSelected?.invoke(item) }
            }
        }
    }

    private val stationFilter = StationFilter(this)

    override fun getFilter(): Filter {
        return stationFilter
    }

    class StationFilter(private val selectStationAdapter: SelectStationAdapter) : Filter() {
        // Matches stations by name, location or any of their frequencies
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null or empty query keeps every station, which is how the full list is shown again
            // after a search is cleared.
            val filterList = if (constraint.isNullOrEmpty())
                selectStationAdapter.allStations

            else
            {
                val filteredList = mutableListOf<StationVO>()
                for (item in selectStationAdapter.allStations) {
                    // A station is kept if the normalized query occurs anywhere in its normalized
                    // name, region, province or any frequency. orEmpty lets a null frequency be
                    // tested as text instead of throwing.
                    if (item.name.normalize().contains(constraint.normalize())
                        || item.ubication.region.normalize().contains(constraint.normalize())
                        || item.frequencies.any {
                            it.frequency.orEmpty().normalize().contains(constraint.normalize())
                        }
                        || item.ubication.province.normalize().contains(constraint.normalize())
                        || item.frequencies.any {
                            it.frequency.orEmpty().normalize().contains(constraint.normalize())
                        })
                        filteredList.add(item)
                }
                filteredList
            }
            results.values = filterList
            results.count = filterList.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            (results?.values as? List<*>)?.let { list ->
                selectStationAdapter.filteredStations = list.mapNotNull {
                    it as? StationVO
                }
                // The whole list can change on any query, so every row is rebound.
                selectStationAdapter.notifyDataSetChanged()
            }
        }
    }
}
