package com.dorroria.ondaceroradio.usecase.entity

/**
 * An audio of a list: an episode, a cut or a full programme.
 */
data class BaseAudioBO(
    val audioId: String,
    val name: String?,
    val description: String?,
    val duration: Long?,
    val date: String?,
    val links: List<LinkBO>,
    val programId: String?
)
