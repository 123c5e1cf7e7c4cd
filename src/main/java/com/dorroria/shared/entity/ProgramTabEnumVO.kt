package com.dorroria.shared.entity

/**
 * Kind of content a programme tab lists.
 */
enum class ProgramTabEnumVO {
    COMPLETE_PROGRAM,
    AUDIO_CUT,
    SECTION,
    OTHER
}
