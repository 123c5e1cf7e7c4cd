package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.AdvertisingIdDTO
import com.dorroria.ondaceroradio.usecase.entity.AdvertisingIdBO

interface AdvertisingIdMapper {
    fun toAdvertisingId(dto: AdvertisingIdDTO): AdvertisingIdBO
}

class AdvertisingIdMapperImpl : AdvertisingIdMapper {
    /**
     * The type keeps its name from one layer to the other.
     */
    override fun toAdvertisingId(dto: AdvertisingIdDTO): AdvertisingIdBO =
        AdvertisingIdBO(dto.id, AdvertisingIdBO.AdvertisingIdType.valueOf(dto.type.name))
}
