package com.dorroria.ondaceroradio.usecase.entity

/**
 * An event that counts towards asking the user to rate the app.
 */
class RatingEventBO
