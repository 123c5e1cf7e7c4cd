package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.cloud.NewsDataSourceCloud

/**
 * News repository implementation.
 *
 * @param newsDataSourceCloud The NewsDataSourceCloud which gives access to news blocks.
 */
class NewsRepositoryImpl(
    private val newsDataSourceCloud: NewsDataSourceCloud
) : NewsRepository {
}
