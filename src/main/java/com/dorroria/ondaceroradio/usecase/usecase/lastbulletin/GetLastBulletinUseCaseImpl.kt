package com.dorroria.ondaceroradio.usecase.usecase.lastbulletin

import com.dorroria.ondaceroradio.data.repository.ProgramRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class GetLastBulletinUseCaseImpl(private val programRepository: ProgramRepository) : GetLastBulletinUseCase
