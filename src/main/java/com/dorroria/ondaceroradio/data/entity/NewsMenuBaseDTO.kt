package com.dorroria.ondaceroradio.data.entity

/**
 * The news menu.
 */
class NewsMenuBaseDTO
