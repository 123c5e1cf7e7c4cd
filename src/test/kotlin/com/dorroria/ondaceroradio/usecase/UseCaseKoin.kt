package com.dorroria.ondaceroradio.usecase

import com.dorroria.ondaceroradio.data.startDataKoin
import com.dorroria.ondaceroradio.usecase.di.modules.useCaseMapperModule
import com.dorroria.ondaceroradio.usecase.di.modules.useCaseModule
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/**
 * Starts Koin with the data modules as MelodiaFmApplication loads them, then the use-case modules;
 * the shared and app modules are not needed below them.
 */
fun startUseCaseKoin() {
    stopKoin()
    startDataKoin(RuntimeEnvironment.getApplication())
    loadKoinModules(listOf(useCaseMapperModule, useCaseModule))
}

inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()
