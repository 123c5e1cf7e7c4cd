package com.dorroria.ondaceroradio.data.entity

/**
 * A page of news items.
 */
class NewsItemsBaseDTO
