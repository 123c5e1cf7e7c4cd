/*
 * Builds one Retrofit client against a fixed base URL and creates each API interface from it as a
 * Koin singleton, so all four share the same HTTP client, Gson instance and RxJava 2 call adapter.
 */
package com.dorroria.ondaceroradio.data.di.modules

import com.dorroria.ondaceroradio.data.network.BaseApi
import com.dorroria.ondaceroradio.data.network.NewsApi
import com.dorroria.ondaceroradio.data.network.OndaCeroApi
import com.dorroria.ondaceroradio.data.network.PropertyApi
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiModule {
    val baseUrl = "https://api.radio.example/"

    val module = module {
        single {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(get())
                .addConverterFactory(GsonConverterFactory.create(get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        single { get<Retrofit>().create(BaseApi::class.java) }
        single { get<Retrofit>().create(OndaCeroApi::class.java) }
        single { get<Retrofit>().create(PropertyApi::class.java) }
        single { get<Retrofit>().create(NewsApi::class.java) }
    }
}
