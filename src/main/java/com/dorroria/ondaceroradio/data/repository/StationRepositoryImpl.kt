package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.cloud.StationDataSourceCloud
import com.dorroria.ondaceroradio.data.entity.StationDTO
import io.reactivex.Single

/**
 * Station repository implementation.
 *
 * @param stationDataSourceCloud The StationDataSourceCloud which gives access to the stations data source.
 */
class StationRepositoryImpl(
    private val stationDataSourceCloud: StationDataSourceCloud
) : StationRepository {

    /**
     * Returns a Single instance which return all stations list
     */
    override fun getStations(url: String, latitude: String?, longitude: String?): Single<List<StationDTO>> =
        stationDataSourceCloud.fetchStations(url, latitude, longitude)
}
