package com.dorroria.ondaceroradio.usecase.usecase.live

import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import io.reactivex.Observable

/**
 * UseCase to follow the live programme of a station.
 */
interface GetLiveSignalUseCase {
    fun getLive(stationId: String, collection: String): Observable<LiveBO>
}
