/*
 * Marker interface for rating-event mapping; it declares no functions.
 */
package com.dorroria.ondaceroradio.data.mapper

interface RatingEventMapper
