/*
 * Declares no members; UpdateLoggedUserUseCaseImpl implements it.
 */
package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

interface UpdateLoggedUserUseCase {
}
