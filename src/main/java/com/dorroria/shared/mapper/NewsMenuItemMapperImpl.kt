/*
 * Implements NewsMenuItemMapper with no constructor arguments and an empty companion object.
 */
package com.dorroria.shared.mapper

internal class NewsMenuItemMapperImpl: NewsMenuItemMapper{
	companion object
}
