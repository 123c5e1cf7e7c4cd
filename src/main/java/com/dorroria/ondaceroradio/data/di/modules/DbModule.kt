package com.dorroria.ondaceroradio.data.di.modules

import org.koin.dsl.module

/**
 * The app's database, stored in the file [databaseName].
 */
class DbModule(val databaseName: String) {
    val module = module {
        single(definition = DbModuleDefinition(this@DbModule))
    }
}
