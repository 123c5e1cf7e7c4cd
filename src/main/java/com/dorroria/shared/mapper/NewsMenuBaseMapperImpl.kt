/*
 * Implements NewsMenuBaseMapper and keeps a NewsMenuItemMapper, passed to its constructor, as a
 * private field.
 */
package com.dorroria.shared.mapper

internal class NewsMenuBaseMapperImpl(
	private val newsMenuItemMapper: NewsMenuItemMapper
) : NewsMenuBaseMapper {
}
