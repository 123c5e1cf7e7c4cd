/*
 * Implements NewsBlockBaseMapper and keeps a NewsBlockItemMapper, passed to its constructor, as a
 * private field.
 */
package com.dorroria.shared.mapper

internal class NewsBlockBaseMapperImpl(private val newsBlockItemMapper: NewsBlockItemMapper): NewsBlockBaseMapper
