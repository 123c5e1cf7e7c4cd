package com.dorroria.shared.audioservice

/**
 * The page the audio player is opened from, for the ads it requests.
 */
enum class ImaPageTypesEnum {
    HOME_PAGE,
    OTHER_PAGE;

    /** The ad targeting value of the page type ("tipo_pagina"). */
    val value: String get() = name.lowercase()
}
