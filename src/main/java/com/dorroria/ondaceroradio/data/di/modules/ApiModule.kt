package com.dorroria.ondaceroradio.data.di.modules

import org.koin.dsl.module

class ApiModule {
    /**
     * Trailing slash kept so relative endpoint paths resolve beneath this root.
     */
    val baseUrl = "https://api.radio.example/"

    val koinModule = module {
    }
}
