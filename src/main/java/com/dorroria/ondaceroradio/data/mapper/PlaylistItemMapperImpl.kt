/*
 * Builds a playlist item transfer object from its stored row, renaming several fields on the way
 * and attaching exactly one link of type "player".
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.playlistitems.PlaylistItemDAO
import com.dorroria.ondaceroradio.data.entity.LinkDTO
import com.dorroria.ondaceroradio.data.entity.PlaylistItemDTO

/**
 * baseUrl is joined straight onto the relative player path with no separator, so it needs a
 * trailing slash: a base of "X/" with audio 42 gives "X/cmsradios/v1/audios/42/player".
 */
class PlaylistItemMapperImpl(val baseUrl: String) : PlaylistItemMapper {
    /**
     * The mapping is crosswise for two fields: the row's audioType feeds type and its type feeds
     * audioType. downloadStatus is passed as its name string. A stored playerAudioUrl wins, and
     * the built URL is used only when it is null.
     */
    override fun toDto(input: PlaylistItemDAO): PlaylistItemDTO = PlaylistItemDTO(
        audioId = input.audioId,
        name = input.name,
        description = input.description,
        url = input.url,
        downloadStatus = input.downloadStatus.name,
        downloadPath = input.downloadPath,
        date = input.date,
        duration = input.duration,
        type = input.audioType,
        links = listOf(
            LinkDTO(
                type = "player",
                href = input.playerAudioUrl ?: "${baseUrl}cmsradios/v1/audios/${input.audioId}/player"
            )
        ),

        programId = input.programId,
        audioType = input.type,
        vcProgram = input.programName,
        vcSection = input.section,
        shareurl = input.shareurl,
        progressSeconds = input.progressSeconds,
        position = input.position,
        url_section = input.linkedNewsUrl,
        userName = input.userName,
        vcSectionName = input.linkedNewsTitle
    )
}
