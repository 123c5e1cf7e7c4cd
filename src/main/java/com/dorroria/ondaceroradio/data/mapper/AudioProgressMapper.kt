/*
 * Converts a stored episode-progress row to its DTO and back, field for field.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.audioprogress.AudioProgressDAO
import com.dorroria.ondaceroradio.data.entity.AudioProgressDTO

interface AudioProgressMapper {
    fun toDto(input: AudioProgressDAO): AudioProgressDTO
    fun toDao(input: AudioProgressDTO): AudioProgressDAO
}
