/*
 * Implements RatingConfigMapper with no constructor arguments and no members of its own.
 */
package com.dorroria.shared.mapper

internal class RatingConfigMapperImpl : RatingConfigMapper
