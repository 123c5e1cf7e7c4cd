package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.usecase.entity.PropertyCoverBO
import io.reactivex.Single

/**
 * UseCase to get the cover of the home screen.
 */
interface GetCoverUrlsUseCase {
    fun getCoverUrls(): Single<PropertyCoverBO>
}
