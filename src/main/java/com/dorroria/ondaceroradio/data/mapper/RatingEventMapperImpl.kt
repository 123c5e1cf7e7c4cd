/*
 * Implements the empty rating-event mapper interface, adding no behavior of its own.
 */
package com.dorroria.ondaceroradio.data.mapper

class RatingEventMapperImpl : RatingEventMapper
