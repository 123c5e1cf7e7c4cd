package com.dorroria.shared.entity

/**
 * A tab of the programme detail and the url of its content.
 */
data class ProgramTabVO(
    val id: String?,
    val type: ProgramTabEnumVO,
    val title: String?,
    val url: String?
)
