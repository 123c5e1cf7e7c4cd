/*
 * Converts listening progress between the data and business layers in both directions, copying
 * progress, dateTime and episodeId unchanged, so toDto(toBo(dto)) carries the same three values.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.AudioProgressDTO
import com.dorroria.ondaceroradio.usecase.entity.AudioProgressBO

interface AudioProgressMapper {
    fun toBo(dto: AudioProgressDTO): AudioProgressBO
    fun toDto(bo: AudioProgressBO): AudioProgressDTO
}

class AudioProgressMapperImpl : AudioProgressMapper {
    override fun toBo(dto: AudioProgressDTO) = AudioProgressBO(dto.progress, dto.dateTime, dto.episodeId)
    override fun toDto(bo: AudioProgressBO) = AudioProgressDTO(bo.progress, bo.dateTime, bo.episodeId)
}
