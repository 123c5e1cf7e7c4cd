package com.dorroria.ondaceroradio.data.di

/**
 * What the apps that share this data layer pick their modules by.
 */
object DataKoinModulesLoader {
    /**
     * The app the data layer runs in.
     */
    enum class AppModule { ONDACERO, EUROPA_FM, MELODIA_FM }
}
