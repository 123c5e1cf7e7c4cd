package com.dorroria.ondaceroradio.data.entity

/**
 * What each radio property answers, as PropertyApi reads it.
 */
typealias ConvivaPropertiesDTO = Boolean
typealias FreewheelPropertiesDTO = Boolean
typealias OnDemandPropertiesDTO = List<PropertyDTO>
typealias ProgrammationGridPropertiesDTO = PropertyDTO
typealias StationsPropertiesDTO = PropertyDTO
typealias CoverPropertiesDTO = PropertyCoverDTO
typealias SuperHighlightsPropertiesDTO = List<SuperHighlightDTO>
