package com.dorroria.ondaceroradio.usecase.entity

/**
 * Kind of content a programme tab lists: SECTIONS lists the programme's sections, SECTION is the
 * tab of one section, which the programme's pages leave out.
 */
enum class ProgramTabEnumBO {
    COMPLETE_PROGRAM,
    AUDIO_CUT,
    SECTION,
    SECTIONS,
    OTHER
}
