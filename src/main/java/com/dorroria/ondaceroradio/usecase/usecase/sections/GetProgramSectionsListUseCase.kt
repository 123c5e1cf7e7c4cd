package com.dorroria.ondaceroradio.usecase.usecase.sections

import com.dorroria.ondaceroradio.usecase.entity.ProgramSectionBO
import io.reactivex.Single

/**
 * UseCase to get the sections of a programme.
 */
interface GetProgramSectionsListUseCase {
    fun execute(url: String): Single<List<ProgramSectionBO>>
}
