package com.dorroria.ondaceroradio.usecase.usecase.audio

/**
 * UseCase to get an audio ready for the player. Nothing calls a member of it yet, so it declares none.
 */
interface GetAudioForPlayerUseCase
