package com.dorroria.ondaceroradio.data.di.modules

import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import timber.log.Timber

/**
 * The app's interceptor, from the interceptor module of the running app.
 */
private val APP_INTERCEPTOR = named("appInterceptor")

/**
 * The HTTP client's own interceptor, from httpClientInterceptorModule.
 */
private val HTTP_CLIENT_INTERCEPTOR = named("httpClientInterceptor")

/**
 * Set only by the tests and the local start, never in a real build: the url of the local content
 * server (stubs/) that then answers every request for the content hosts (*.example).
 */
private const val CONTENT_SERVER_URL = "content.server.url"

/**
 * Gson and the HTTP client that every API shares.
 */
val networkModule = module {
    single { Gson() }
    single {
        OkHttpClient.Builder()
            .addInterceptor(get<Interceptor>(APP_INTERCEPTOR))
            .addInterceptor(get<Interceptor>(HTTP_CLIENT_INTERCEPTOR))
            .addInterceptor { chain ->
                val server = System.getProperty(CONTENT_SERVER_URL)?.toHttpUrl()
                val url = chain.request().url
                chain.proceed(if (server == null || !url.host.endsWith(".example")) chain.request()
                    else chain.request().newBuilder().url(url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()).build())
            }
            .build()
    }
}

/**
 * The apps other than Onda Cero send their requests as they are built.
 */
val defaultInterceptorModule = module {
    single(APP_INTERCEPTOR) { Interceptor { chain -> chain.proceed(chain.request()) } }
}

/**
 * Onda Cero's requests carry its site id, 2.
 */
val ondaCeroInterceptorModule = module {
    single(APP_INTERCEPTOR) {
        Interceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(request.url.newBuilder().setQueryParameter("siteId", "2").build()).build())
        }
    }
}

/**
 * Logs every request with its answer code.
 */
val httpClientInterceptorModule = module {
    single(HTTP_CLIENT_INTERCEPTOR) {
        Interceptor { chain ->
            val request = chain.request()
            chain.proceed(request).also { Timber.d("%s %s -> %d", request.method, request.url, it.code) }
        }
    }
}
