package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.StationDTO
import io.reactivex.Single

/**
 * Station repository interface that involve the necessary methods for manage the different data sources.
 */
interface StationRepository {

    /**
     * Returns a Single instance which return all stations list
     */
    fun getStations(url: String, latitude: String?, longitude: String?): Single<List<StationDTO>>
}
