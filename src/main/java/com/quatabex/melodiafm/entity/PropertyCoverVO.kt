package com.quatabex.melodiafm.entity

/**
 * The home screen's cover property: [cover] is the url of the programmes it shows.
 */
data class PropertyCoverVO(
    val id: String?,
    val name: String?,
    val cover: String?
)
