package com.dorroria.shared.entity

/**
 * The screen a queue of audios was started from.
 */
enum class SelectedAudioSourceEnum {
    NEWS,
    PROGRAM_DETAIL,
    SECTION_DETAIL
}
