package com.quatabex.melodiafm.ui.startup.deeplink.service

import com.dorroria.ondaceroradio.usecase.usecase.checkurl.CheckUrlUseCase

/**
 * Resolves an app link (the deep links job).
 */
class DeeplinkPresenterImpl(private val checkUrlUseCase: CheckUrlUseCase) : DeeplinkPresenter
