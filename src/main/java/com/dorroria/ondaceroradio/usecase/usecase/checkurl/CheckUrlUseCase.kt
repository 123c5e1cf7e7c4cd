package com.dorroria.ondaceroradio.usecase.usecase.checkurl

import io.reactivex.Single

/**
 * UseCase to resolve an app link to the screen that shows it.
 */
interface CheckUrlUseCase {
    fun checkUrl(href: String, sourceName: String): Single<String>
}
