/*
 * Implements SearchMapper and keeps injected program, audio and news item mappers as private
 * fields.
 */
package com.dorroria.shared.mapper

internal class SearchMapperImpl(
	private val programMapper: ProgramMapper,
	private val baseAudioMapper: BaseAudioMapper,
	private val newsMapper: NewsItemMapper
): SearchMapper
