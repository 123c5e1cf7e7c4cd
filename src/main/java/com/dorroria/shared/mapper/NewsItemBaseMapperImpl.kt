/*
 * Implements NewsItemBaseMapper and keeps the special and item news mappers as private fields.
 */
package com.dorroria.shared.mapper

internal class NewsItemBaseMapperImpl(
	private val newsSpecialMapper: NewsSpecialMapper,
	private val newsItemMapper: NewsItemMapper
): NewsItemBaseMapper
