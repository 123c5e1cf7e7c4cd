package com.dorroria.ondaceroradio.data.repository

/**
 * RatingEvent repository interface that involve the necessary methods for manage the different data sources.
 */
interface RatingEventRepository {
}
