package com.dorroria.ondaceroradio.usecase.entity

/**
 * The app rating configuration.
 */
class RatingConfigBO
