package com.dorroria.ondaceroradio.usecase.entity

/**
 * A tab of the programme detail and the url of its content.
 */
data class ProgramTabBO(
    val id: String?,
    val type: ProgramTabEnumBO,
    val title: String?,
    val url: String?
)
