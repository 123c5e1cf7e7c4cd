package com.dorroria.ondaceroradio.usecase.usecase.programs

import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import io.reactivex.Single

/**
 * UseCase to get the detail of a programme.
 */
interface GetProgramDetailUseCase {
    fun execute(url: String): Single<ProgramBO>
}
