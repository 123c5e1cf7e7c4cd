/*
 * Fetches the programmes behind a url, passing the station id through to the repository, and maps
 * each one with ProgramMapper.toBO.
 */
package com.dorroria.ondaceroradio.usecase.usecase.programs

import com.dorroria.ondaceroradio.data.repository.ProgramRepository
import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import com.dorroria.ondaceroradio.usecase.mapper.ProgramMapper
import io.reactivex.Single

class GetStationProgramsFromUrlUseCaseImpl(
    private val programRepository: ProgramRepository,
    private val programMapper: ProgramMapper
) : GetStationProgramsFromUrlUseCase {

    /**
     * The result keeps the order and size of the repository's list, and an empty result stays
     * empty.
     */
    override fun invoke(url: String, stationId: String?): Single<List<ProgramBO>> =
        programRepository.getPrograms(url, stationId).map { it.map(programMapper::toBO) }
}
