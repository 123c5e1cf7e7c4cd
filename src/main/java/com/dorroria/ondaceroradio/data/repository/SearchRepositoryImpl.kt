package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.cloud.SearchDataSourceCloud

/**
 * Search repository implementation.
 *
 * @param searchDataSourceCloud The SearchDataSourceCloud which gives access to the search data source.
 */
class SearchRepositoryImpl(
    private val searchDataSourceCloud: SearchDataSourceCloud
) : SearchRepository {
}
