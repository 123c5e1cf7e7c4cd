/*
 * Implements the empty mapper contract, so it adds no behaviour.
 */
package com.dorroria.ondaceroradio.usecase.mapper

class PropertySearchMapperImpl : PropertySearchMapper
