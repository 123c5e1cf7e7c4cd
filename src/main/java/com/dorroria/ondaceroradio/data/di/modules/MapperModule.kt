package com.dorroria.ondaceroradio.data.di.modules

import org.koin.dsl.module

class MapperModule {
    /**
     * Same value as ApiModule.baseUrl; change both together if the host changes.
     */
    val baseUrl = "https://api.radio.example/"

    val koinModule = module {
    }
}
