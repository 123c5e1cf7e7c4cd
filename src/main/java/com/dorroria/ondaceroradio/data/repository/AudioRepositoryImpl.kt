/*
 * Loads audio content from the cloud, either as one playlist item from a URL or as a page of items
 * flattened from a content link's groups. The page path reads the content link, copies selected
 * audio fields into new playlist items and pairs them with the response's pagination.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.cloud.AudioDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.ContentLinkDataSourceCloud
import com.dorroria.ondaceroradio.data.entity.PlaylistItemDTO
import com.dorroria.ondaceroradio.data.entity.PlaylistPageDTO
import io.reactivex.Single

class AudioRepositoryImpl(
    private val audioDataSourceCloud: AudioDataSourceCloud,
    private val contentLinkDataSourceCloud: ContentLinkDataSourceCloud
) : AudioRepository {

    /**
     * Passes straight through to the cloud source, and siteId may be null.
     */
    override fun getAudioFromUrl(url: String, siteId: String?): Single<PlaylistItemDTO> {
        return audioDataSourceCloud.getAudioFromUrl(url, siteId)
    }

    /**
     * Only url, offset and limit are forwarded; the other four content-link arguments are always
     * null. The page keeps the server's pagination, whose total tells how many pages there are.
     */
    override fun getAudiosFromLink(url: String, offset: Int?, limit: Int?): Single<PlaylistPageDTO> {
        return contentLinkDataSourceCloud.getContentLink(
            url,
            offset,
            limit,
            null,
            null,
            null,
            null
        ).map { contentLinkDTO ->
            val playlistItems: MutableList<PlaylistItemDTO> = mutableListOf()
            // Groups are flattened in order: groups holding 3 and 2 audios give five items, with
            // the first group's three first. Fields not copied keep their constructor defaults,
            // and section_order is 0 on every item.
            contentLinkDTO.group.forEach { group ->
                group.audios.forEach { audio ->
                    playlistItems.add(
                        PlaylistItemDTO(
                            audioId = audio.audioID,
                            name = audio.name,
                            description = audio.description,
                            duration = audio.duration,
                            date = audio.publicationDate,
                            links = audio.links,
                            programId = audio.programId,
                            section_order = 0
                        )
                    )
                }
            }

            // An empty group list gives an empty item list that still carries the server's
            // pagination.
            PlaylistPageDTO(playlistItems, contentLinkDTO.pagination)
        }
    }

}
