/*
 * Copies progress, dateTime and episodeId one to one in both directions, so a DTO sent through
 * toDao and back through toDto holds the same values.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.audioprogress.AudioProgressDAO
import com.dorroria.ondaceroradio.data.entity.AudioProgressDTO

class AudioProgressMapperImpl : AudioProgressMapper {
    /**
     * Nothing is converted on the way, so the units that go in are the units that come out.
     */
    override fun toDto(input: AudioProgressDAO): AudioProgressDTO =
        AudioProgressDTO(progress = input.progress, dateTime = input.dateTime, episodeId = input.episodeId)

    override fun toDao(input: AudioProgressDTO): AudioProgressDAO =
        AudioProgressDAO(episodeId = input.episodeId, progress = input.progress, dateTime = input.dateTime)
}
