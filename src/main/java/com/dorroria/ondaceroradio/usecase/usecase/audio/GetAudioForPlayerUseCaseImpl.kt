package com.dorroria.ondaceroradio.usecase.usecase.audio

import com.dorroria.ondaceroradio.usecase.usecase.properties.GetConvivaEnabledUseCase

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class GetAudioForPlayerUseCaseImpl(private val convivaEnabledUseCase: GetConvivaEnabledUseCase) : GetAudioForPlayerUseCase
