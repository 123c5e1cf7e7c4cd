package com.dorroria.ondaceroradio.usecase.usecase.properties

import io.reactivex.Single

/**
 * UseCase to get the url of the schedule.
 */
interface GetProgrammationUrlUseCase {
    fun getProgrammationUrl(): Single<String>
}
