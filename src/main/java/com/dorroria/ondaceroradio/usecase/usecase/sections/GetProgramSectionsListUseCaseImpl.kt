/*
 * Fetches the sections behind a programme url and maps each one with ProgramMapper.toSectionBO, so
 * list entries match the single-section detail mapping.
 */
package com.dorroria.ondaceroradio.usecase.usecase.sections

import com.dorroria.ondaceroradio.data.repository.ProgramRepository
import com.dorroria.ondaceroradio.usecase.entity.ProgramSectionBO
import com.dorroria.ondaceroradio.usecase.mapper.ProgramMapper
import io.reactivex.Single

class GetProgramSectionsListUseCaseImpl(
    private val programRepository: ProgramRepository,
    private val programMapper: ProgramMapper
) : GetProgramSectionsListUseCase {

    /**
     * Order and size follow the repository's list, and an empty list stays empty.
     */
    override fun execute(url: String): Single<List<ProgramSectionBO>> =
        programRepository.getSections(url).map { it.map(programMapper::toSectionBO) }
}
