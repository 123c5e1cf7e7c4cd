/*
 * Reads the stored logged user and maps it to a business object. When the repository emits
 * nothing, a placeholder DTO named NO_USER_LOGIN_USERNAME with isLogin false is mapped instead, so
 * callers get a value rather than an empty result, while repository errors still fail the Single.
 */
package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

import com.dorroria.ondaceroradio.data.entity.LoggedUserDTO
import com.dorroria.ondaceroradio.data.repository.LoggedUserRepository
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.mapper.LoggedUserMapper
import io.reactivex.Single
import javax.inject.Inject

class GetLoggedUserUseCaseImpl
@Inject
constructor(
  private val repository: LoggedUserRepository,
  private val mapper: LoggedUserMapper
) : GetLoggedUserUseCase {

  override fun getLoggedUser(createUserName: String): Single<LoggedUserBO> {
    return repository
        .getLoggedUser()
        .switchIfEmpty(
            Single.just(
                LoggedUserDTO(
                    userName = "NO_USER_LOGIN_USERNAME",
                    isLogin = false
                )
            )
        ).map(mapper::toBo)
  }
}
