package com.dorroria.ondaceroradio.usecase.entity

/**
 * A favourite of the user: a programme, or one of its sections when [childId] is not empty.
 */
data class FavoriteBO(
    val programId: String?,
    val childId: String
)
