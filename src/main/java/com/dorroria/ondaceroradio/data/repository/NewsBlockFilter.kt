/*
 * Rebuilds a news block, keeping id, frontId, title and url as they are and filtering only its
 * item list.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.NewsBlockBaseDTO

/**
 * Copies the given block without the items whose count is zero.
 */
private object NewsBlockFilter : Function1<NewsBlockBaseDTO, NewsBlockBaseDTO> {
    /**
     * A null blockItems stays null and items with a null count are kept: counts 3, 0, null leave
     * 3, null.
     */
    override fun invoke(blockBase: NewsBlockBaseDTO): NewsBlockBaseDTO =
        NewsBlockBaseDTO(
            id = blockBase.id,
            frontId = blockBase.frontId,
            title = blockBase.title,
            url = blockBase.url,
            blockItems = blockBase.blockItems?.filterNot { it.count != null && it.count == 0 }
        )
}
