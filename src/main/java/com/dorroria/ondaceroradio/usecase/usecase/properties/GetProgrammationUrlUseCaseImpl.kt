/*
 * Reads the programmation property from the repository and emits only its url field as a String.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository

import io.reactivex.Single

class GetProgrammationUrlUseCaseImpl(private val repository: PropertyRepository) : GetProgrammationUrlUseCase {

    override fun getProgrammationUrl(): Single<String> {
        return repository.getProgrammationProperty().map { data -> data.url }
    }

}
