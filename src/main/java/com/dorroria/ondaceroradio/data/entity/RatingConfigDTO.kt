package com.dorroria.ondaceroradio.data.entity

/**
 * The app rating configuration.
 */
class RatingConfigDTO
