/*
 * Stores a user by name as not logged in: it builds a LoggedUserBO with isLogin false, maps it to
 * a DTO and saves it through the repository. The returned Completable finishes after the save
 * completes and fails if the save fails.
 */
package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

import com.dorroria.ondaceroradio.data.repository.LoggedUserRepository
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.mapper.LoggedUserMapper
import io.reactivex.Completable
import javax.inject.Inject

class AddLoggedUserUseCaseImpl
@Inject
constructor(
  private val repository: LoggedUserRepository,
  private val mapper: LoggedUserMapper
) : AddLoggedUserUseCase {

  override fun addLoggedUser(userName: String): Completable {
    return repository.saveLoggedUser(
        mapper.toDto(
            LoggedUserBO(
                userName = userName,
                isLogin = false
            )
        )
    ).andThen(Completable.complete())
  }
}
