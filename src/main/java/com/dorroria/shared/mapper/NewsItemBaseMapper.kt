/*
 * Declares an internal interface that has no members of its own.
 */
package com.dorroria.shared.mapper

internal interface NewsItemBaseMapper
