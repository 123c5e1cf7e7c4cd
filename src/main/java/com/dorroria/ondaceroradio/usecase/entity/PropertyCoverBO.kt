package com.dorroria.ondaceroradio.usecase.entity

/**
 * Cover of the home screen.
 */
data class PropertyCoverBO(
    val id: String?,
    val name: String?,
    val cover: String?
)
