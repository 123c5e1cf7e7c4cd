/*
 * Pair of region and province strings that Gson reads from same-named JSON keys.
 */
package com.dorroria.ondaceroradio.data.entity

import com.google.gson.annotations.SerializedName

data class UbicationDTO(
    @SerializedName("region")
    val region: String,
    @SerializedName("province")
    val province: String
)
