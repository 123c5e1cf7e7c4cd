/*
 * Holds an injected repository, mapper and GetLoggedUserUseCase, plus a private helper that clears
 * a user's isLogin flag.
 */
package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

import com.dorroria.ondaceroradio.data.repository.LoggedUserRepository
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.mapper.LoggedUserMapper
import javax.inject.Inject

class UpdateLoggedUserUseCaseImpl
@Inject
constructor(
  private val repository: LoggedUserRepository,
  private val mapper: LoggedUserMapper,
  private val getLoggedUserUseCase: GetLoggedUserUseCase
) : UpdateLoggedUserUseCase {

  // Sets isLogin to false on the given object itself, not on a copy, and returns that same
  // instance.
  private fun updateLoggedUserMapping(): (LoggedUserBO) -> LoggedUserBO = { loggedUserBo ->
    loggedUserBo.apply {
      isLogin = false
    }
  }
}
