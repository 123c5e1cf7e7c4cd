/*
 * Passes app-opening registration and the new-user check to the metrics repository, and reads the
 * Experience Cloud id from the Adobe Identity API.
 */
package com.dorroria.ondaceroradio.usecase.usecase.metrics

import com.adobe.marketing.mobile.Identity
import com.dorroria.ondaceroradio.data.repository.MetricsRepository
import io.reactivex.Completable
import io.reactivex.Single

class NewUserUseCaseImpl(private val metricsRepository: MetricsRepository) : NewUserUseCase {

    override fun execute(): Completable = metricsRepository.registerOpenApp()

    override fun isNewUser(): Single<Boolean> = metricsRepository.isNewUser()

    /**
     * The Single emits only once the Identity callback runs, and a null id comes out as an empty
     * string.
     */
    override fun getCloudId(): Single<String> = Single.create { emitter -> Identity.getExperienceCloudId { emitter.onSuccess(it.orEmpty()) } }
}
