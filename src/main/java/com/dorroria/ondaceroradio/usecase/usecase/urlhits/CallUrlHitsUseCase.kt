package com.dorroria.ondaceroradio.usecase.usecase.urlhits

/**
 * UseCase to call the hits url of an audio. Nothing calls a member of it yet, so it declares none.
 */
interface CallUrlHitsUseCase
