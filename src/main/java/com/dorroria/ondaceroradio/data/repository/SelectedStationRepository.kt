package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.StationDTO
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Selected station repository interface that involve the necessary methods for manage the different data sources.
 */
interface SelectedStationRepository {
    /**
     * Invoked to save the given station calling the data source implementation.
     */
    fun saveSelectedStation(station: StationDTO): Completable

    /**
     * Returns the stored selected station
     */
    fun getSelectedStation(): Maybe<StationDTO>

    /**
     * Invoked to remove the selected station of the given user calling the data source implementation.
     */
    fun removeSelectedStation(username: String): Completable
}
