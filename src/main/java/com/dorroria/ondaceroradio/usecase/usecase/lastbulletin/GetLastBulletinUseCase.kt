package com.dorroria.ondaceroradio.usecase.usecase.lastbulletin

/**
 * UseCase to get the last news bulletin. Nothing calls a member of it yet, so it declares none.
 */
interface GetLastBulletinUseCase
