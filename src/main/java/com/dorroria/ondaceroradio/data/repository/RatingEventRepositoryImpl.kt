package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.RatingEventsDataSourceLocal
import com.dorroria.ondaceroradio.data.mapper.RatingEventMapper

/**
 * RatingEvent repository implementation.
 *
 * @param ratingEventsDataSourceLocal The RatingEventsDataSourceLocal implementation to call the data source methods.
 * @param ratingEventMapper Mapper for DAO -> DTO objects
 */
class RatingEventRepositoryImpl(
    private val ratingEventsDataSourceLocal: RatingEventsDataSourceLocal,
    private val ratingEventMapper: RatingEventMapper
) : RatingEventRepository {
}
