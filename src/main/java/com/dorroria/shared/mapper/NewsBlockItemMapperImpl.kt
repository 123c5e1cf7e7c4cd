/*
 * Implements NewsBlockItemMapper and keeps a LinkMapper, passed to its constructor, as a private
 * field.
 */
package com.dorroria.shared.mapper

internal class NewsBlockItemMapperImpl(private val linkMapper: LinkMapper): NewsBlockItemMapper
