package com.dorroria.ondaceroradio.usecase.usecase.programs

import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import io.reactivex.Single

/**
 * UseCase to get the programmes of an on-demand category.
 */
interface GetOnDemandProgramsUseCase {
    /**
     * With pinned true only the pinned programmes (the carousel), otherwise the rest.
     */
    fun execute(url: String, pinned: Boolean): Single<List<ProgramBO>>
}
