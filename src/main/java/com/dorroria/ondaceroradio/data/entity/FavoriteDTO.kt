package com.dorroria.ondaceroradio.data.entity

/**
 * A favourite programme, or a section of it when sectionId is not empty.
 */
data class FavoriteDTO(
    val name: String,
    val description: String,
    val presenters: List<String>?,
    val programUrl: String,
    val sectionUrl: String,
    val imageUrl: String,
    val userName: String,
    val programId: String,
    val sectionId: String,
    val uid: Long
)
