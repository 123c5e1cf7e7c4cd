package com.dorroria.ondaceroradio.data.entity

/**
 * A block of news of a front page.
 */
data class NewsBlockBaseDTO(
    val id: String?,
    val frontId: String?,
    val title: String?,
    val url: String?,
    val blockItems: List<NewsBlockItemDTO>?
)

/**
 * An item of a news block with the count of its contents.
 */
data class NewsBlockItemDTO(
    val count: Int?
)
