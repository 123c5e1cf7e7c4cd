/*
 * Fetches one programme section by url and maps it with ProgramMapper.toSectionBO, the same
 * mapping that GetProgramSectionsListUseCaseImpl applies to each section of a list.
 */
package com.dorroria.ondaceroradio.usecase.usecase.sections

import com.dorroria.ondaceroradio.data.repository.ProgramRepository
import com.dorroria.ondaceroradio.usecase.entity.ProgramSectionBO
import com.dorroria.ondaceroradio.usecase.mapper.ProgramMapper
import io.reactivex.Single

class GetProgramSectionDetailUseCaseImpl(
    private val programRepository: ProgramRepository,
    private val programMapper: ProgramMapper
) : GetProgramSectionDetailUseCase {

    /**
     * Errors from getSection pass through unchanged.
     */
    override fun getProgramSectionDetail(url: String): Single<ProgramSectionBO> =
        programRepository.getSection(url).map(programMapper::toSectionBO)
}
