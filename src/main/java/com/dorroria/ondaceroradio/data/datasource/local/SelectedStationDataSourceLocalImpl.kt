/*
 * Fulfils the selected-station contract by passing each call through to SelectedStationApiDB
 * unchanged. Any empty result, error or threading behaviour therefore comes from that API.
 */
package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.selectedstation.SelectedStationApiDB
import com.dorroria.ondaceroradio.data.db.selectedstation.SelectedStationDAO
import io.reactivex.Maybe

class SelectedStationDataSourceLocalImpl(
    private val selectedStationApiDB: SelectedStationApiDB
) : SelectedStationDataSourceLocal {

    override fun findSelectedStation(): Maybe<SelectedStationDAO> {
        return selectedStationApiDB.find()
    }

    /**
     * The username goes on to the database API as it is, and its Completable is returned directly.
     */
    override fun deleteSelectedStation(username: String) = selectedStationApiDB.delete(username)

    override fun insertSelectedStation(selectedStation: SelectedStationDAO) = selectedStationApiDB.insert(selectedStation)

}
