package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

import com.dorroria.ondaceroradio.data.entity.LoggedUserDTO
import com.dorroria.ondaceroradio.data.repository.LoggedUserRepository
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.usecase.user.CreateUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.user.FindUserUseCase
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject

class FindLoggedUserOrCreateUseCaseImpl
@Inject
constructor(
  private val repository: LoggedUserRepository,
  private val findUserUseCase: FindUserUseCase,
  private val createUserUseCase: CreateUserUseCase
) : FindLoggedUserOrCreateUseCase {

  override fun findLoggedUser(): Single<LoggedUserBO> {
    val loggedUserMapping: (LoggedUserDTO) -> Maybe<LoggedUserBO> = { dto ->
      Maybe.just(LoggedUserBO(userName = dto.userName, isLogin = dto.isLogin))
    }
    val loggedUser = repository.getLoggedUser()
        .flatMap(loggedUserMapping)

    val recoveryUserMapping: (LoggedUserBO) -> Single<LoggedUserBO> = { user ->
      Single.just(user)
    }
    // findUser() is called here, while the chain is built. It is subscribed to only if no logged
    // user is stored.
    val recoveryUser = findUserUseCase.findUser()
        .flatMap(recoveryUserMapping)

    /*
     * First we check whether there is a logged user in the db and in case
     * there is none, we search for an existing user. If we find one we
     * return its data and if not we create a new one.
     */
    return loggedUser.switchIfEmpty(
        recoveryUser.onErrorResumeNext(findLoggedUserRecovery())
    )
  }

  // createUser() runs only when findUser fails, on any error. Errors from getLoggedUser itself are
  // not recovered.
  private fun findLoggedUserRecovery(): (Throwable) -> Single<LoggedUserBO> = {
    createUserUseCase.createUser()
  }
}
