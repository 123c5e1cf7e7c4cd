/*
 * Declares a search mapper and its implementation, neither with any members.
 */
package com.dorroria.ondaceroradio.usecase.mapper

interface SearchMapper

class SearchMapperImpl : SearchMapper
