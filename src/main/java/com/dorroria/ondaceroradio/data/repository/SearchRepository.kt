package com.dorroria.ondaceroradio.data.repository

/**
 * Search repository interface that involve the necessary methods for manage the different data sources.
 */
interface SearchRepository {
}
