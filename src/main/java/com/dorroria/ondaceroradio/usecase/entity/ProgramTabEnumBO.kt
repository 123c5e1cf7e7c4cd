package com.dorroria.ondaceroradio.usecase.entity

/**
 * Kind of content a programme tab lists.
 */
enum class ProgramTabEnumBO {
    COMPLETE_PROGRAM,
    AUDIO_CUT,
    SECTION,
    OTHER
}
