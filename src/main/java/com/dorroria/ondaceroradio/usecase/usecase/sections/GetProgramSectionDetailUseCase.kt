package com.dorroria.ondaceroradio.usecase.usecase.sections

import com.dorroria.ondaceroradio.usecase.entity.ProgramSectionBO
import io.reactivex.Single

/**
 * UseCase to get the detail of a programme's section.
 */
interface GetProgramSectionDetailUseCase {
    fun getProgramSectionDetail(url: String): Single<ProgramSectionBO>
}
