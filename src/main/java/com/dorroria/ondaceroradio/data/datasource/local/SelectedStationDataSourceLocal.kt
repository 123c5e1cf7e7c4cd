/*
 * Declares local storage for the selected station: find it as a Maybe, or insert or delete one as
 * a Completable.
 */
package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.selectedstation.SelectedStationDAO
import io.reactivex.Completable
import io.reactivex.Maybe

interface SelectedStationDataSourceLocal {

    fun findSelectedStation(): Maybe<SelectedStationDAO>

    /**
     * Deletion is keyed by a username rather than by a station object.
     */
    fun deleteSelectedStation(username: String): Completable

    fun insertSelectedStation(selectedStation: SelectedStationDAO): Completable

}
