/*
 * Turns a RatingConfigMapper into a plain function from RatingConfigDTO to RatingConfigBO, whose
 * invoke is delegated straight to the receiver's toBO.
 */
package com.dorroria.ondaceroradio.usecase.usecase.rating

import com.dorroria.ondaceroradio.data.entity.RatingConfigDTO
import com.dorroria.ondaceroradio.usecase.entity.RatingConfigBO
import com.dorroria.ondaceroradio.usecase.mapper.RatingConfigMapper

internal class RatingConfigMapperReference (
    private val receiver: RatingConfigMapper
) : (RatingConfigDTO) -> RatingConfigBO by receiver::toBO
