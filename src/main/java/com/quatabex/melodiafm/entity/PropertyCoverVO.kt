package com.quatabex.melodiafm.entity

/**
 * The home screen's cover property: [cover] is the url of the programmes it shows, [err] an
 * error message when there is one.
 */
data class PropertyCoverVO(
    val id: String?,
    val name: String?,
    val cover: String?,
    val err: String? = null
)
