package com.dorroria.ondaceroradio.usecase.usecase.properties

import io.reactivex.Single

/**
 * UseCase to get the on-demand property, whose categories are the tabs.
 */
interface GetOnDemandTabsUrlUseCase {
    fun getOnDemandTabsUrl(): Single<Property>
}
