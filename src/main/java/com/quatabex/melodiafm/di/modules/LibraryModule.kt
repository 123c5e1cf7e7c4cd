/*
 * Registers one shared VersionControlManager in the Koin graph, built with the Android context, a
 * version-check endpoint and a default build version.
 */
package com.quatabex.melodiafm.di.modules

import com.atresmedia.controlversion.library.manager.VersionControlManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val libraryModule = module {
    single {
        VersionControlManager.Builder(
            context = androidContext(),
            versionUrl = "https://properties.radio.example/properties/v1/find/app-properties?key=checkVersion.androidPhone",
            defBuildVersion = "2.12.1"
        ).build()
    }
}
