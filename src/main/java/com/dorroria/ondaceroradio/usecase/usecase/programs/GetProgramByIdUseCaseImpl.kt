package com.dorroria.ondaceroradio.usecase.usecase.programs

import com.dorroria.ondaceroradio.data.repository.ProgramRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class GetProgramByIdUseCaseImpl(private val programRepository: ProgramRepository) : GetProgramByIdUseCase
