package com.quatabex.melodiafm.entity

/**
 * The super highlight over the home screen; type 0 is shown. The colours are optional.
 */
data class SuperHighlightVO(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val type: Int?,
    val image: String?,
    val link: String?,
    val fontColor: String? = null,
    val backgroundColor: String? = null
)
