/*
 * Lists the programmes behind an on-demand url and keeps either only the pinned ones or only the
 * rest, each mapped to a business object.
 */
package com.dorroria.ondaceroradio.usecase.usecase.programs

import com.dorroria.ondaceroradio.data.repository.ProgramRepository
import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import com.dorroria.ondaceroradio.usecase.mapper.ProgramMapper
import io.reactivex.Single

class GetOnDemandProgramsUseCaseImpl(
    private val programRepository: ProgramRepository,
    private val programMapper: ProgramMapper
) : GetOnDemandProgramsUseCase {

    /**
     * The repository is asked with a null station id. Example: flags [true, null, false] keep the
     * first programme when pinned is true, and the other two when it is false.
     */
    override fun execute(url: String, pinned: Boolean): Single<List<ProgramBO>> =
        programRepository.getPrograms(url, null).map { programs ->
            // A programme without the flag counts as not pinned.
            programs.filter { (it.pinned == true) == pinned }.map(programMapper::toBO)
        }
}
