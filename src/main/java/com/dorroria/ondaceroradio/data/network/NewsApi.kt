package com.dorroria.ondaceroradio.data.network

/**
 * It declares no endpoints, so a Retrofit proxy of it never makes requests.
 */
interface NewsApi
