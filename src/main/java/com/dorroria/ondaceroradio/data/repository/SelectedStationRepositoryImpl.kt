package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.SelectedStationDataSourceLocal
import com.dorroria.ondaceroradio.data.entity.StationDTO
import com.dorroria.ondaceroradio.data.mapper.SelectedStationMapper
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Selected station repository implementation.
 *
 * @param selectedStationDataSourceLocal The [SelectedStationDataSourceLocal] implementation to call the data source methods.
 * @param selectedStationMapper [SelectedStationMapper]
 */
class SelectedStationRepositoryImpl(
    private val selectedStationDataSourceLocal: SelectedStationDataSourceLocal,
    private val selectedStationMapper: SelectedStationMapper
) : SelectedStationRepository {

    /**
     * Invoked to save the given station calling the selected stations data source implementation.
     * Completes without saving when the station cannot be mapped.
     */
    override fun saveSelectedStation(station: StationDTO): Completable {
        // A null mapping result skips the insert and completes at once, so callers cannot tell a
        // skipped save from a stored one.
        return selectedStationMapper.toSelectedStationDAO(station)
            ?.let { selectedStationDataSourceLocal.insertSelectedStation(it) }
            ?: Completable.complete()
    }

    /**
     * Returns the stored selected station.
     */
    override fun getSelectedStation(): Maybe<StationDTO> =
        selectedStationDataSourceLocal
            .findSelectedStation()
            .map(selectedStationMapper::toStationDTO)

    /**
     * Invoked to remove the selected station of the given user calling the data source implementation.
     */
    override fun removeSelectedStation(username: String): Completable {
        // Deletion is keyed by username, while getSelectedStation takes no user; which row goes is
        // decided by the data source.
        return selectedStationDataSourceLocal.deleteSelectedStation(username)
    }
}
