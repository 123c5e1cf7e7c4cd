/*
 * Implements NewsSpecialMapper with no constructor arguments and no members of its own.
 */
package com.dorroria.shared.mapper

internal class NewsSpecialMapperImpl: NewsSpecialMapper
