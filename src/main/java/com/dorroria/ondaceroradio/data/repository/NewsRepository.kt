package com.dorroria.ondaceroradio.data.repository

/**
 * News repository interface that involve the necessary methods for manage the different data sources.
 */
interface NewsRepository {
}
