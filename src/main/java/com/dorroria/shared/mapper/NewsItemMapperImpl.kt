/*
 * Implements NewsItemMapper with an injected BaseAudioMapper field and an empty companion object.
 */
package com.dorroria.shared.mapper

internal class NewsItemMapperImpl(private val audioMapper: BaseAudioMapper): NewsItemMapper{
	companion object
}
