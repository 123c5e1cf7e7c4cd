/*
 * Fetches one programme by its url from the programme repository and maps it with
 * ProgramMapper.toBO.
 */
package com.dorroria.ondaceroradio.usecase.usecase.programs

import com.dorroria.ondaceroradio.data.repository.ProgramRepository
import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import com.dorroria.ondaceroradio.usecase.mapper.ProgramMapper
import io.reactivex.Single

class GetProgramDetailUseCaseImpl(
    private val programRepository: ProgramRepository,
    private val programMapper: ProgramMapper
) : GetProgramDetailUseCase {

    /**
     * Repository errors reach the subscriber unmapped.
     */
    override fun execute(url: String): Single<ProgramBO> = programRepository.getProgram(url).map(programMapper::toBO)
}
