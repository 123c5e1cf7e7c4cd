/*
 * Builds GetConvivaEnabledUseCaseImpl instances for Koin: as a (Scope, ParametersHolder) function
 * it can serve as a definition, ignores its parameters and takes PropertyRepository from the
 * resolving scope.
 */
package com.dorroria.ondaceroradio.usecase.di.modules

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetConvivaEnabledUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConvivaEnabledUseCaseDefinition :
    (Scope, ParametersHolder) -> GetConvivaEnabledUseCaseImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetConvivaEnabledUseCaseImpl {
            return GetConvivaEnabledUseCaseImpl(propertiesRepository = scope.get<PropertyRepository>())
        }
}
