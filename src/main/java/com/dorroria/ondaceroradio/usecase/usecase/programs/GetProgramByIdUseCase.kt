package com.dorroria.ondaceroradio.usecase.usecase.programs

/**
 * UseCase to get a programme by its id. Nothing calls a member of it yet, so it declares none.
 */
interface GetProgramByIdUseCase
