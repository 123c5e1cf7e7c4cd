/*
 * A search result mapper and its implementation, both declaring no members.
 */
package com.dorroria.ondaceroradio.usecase.mapper

interface SearchResultMapper

class SearchResultMapperImpl : SearchResultMapper
