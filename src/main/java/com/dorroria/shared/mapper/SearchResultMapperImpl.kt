/*
 * Implements SearchResultMapper and keeps injected program, audio and news item mappers as private
 * fields.
 */
package com.dorroria.shared.mapper

internal class SearchResultMapperImpl(
	private val programMapper: ProgramMapper,
	private val baseAudioMapper: BaseAudioMapper,
	private val newsItemMapper: NewsItemMapper
): SearchResultMapper
