package com.dorroria.shared.entity

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A programme as the screens show it.
 */
@Parcelize
data class ProgramVO(
    val id: String?,
    val name: String?,
    val slug: String?,
    val links: List<LinkVO>,
    val tags: List<String>?,
    val horizontalImage: ImageLinkVO?,
    val verticalImage: ImageLinkVO?,
    val coverImage: ImageLinkVO?,
    val webUrl: String?,
    val contactData: ContactData?,
    val shareUrl: String?,
    val title: String?,
    val subtitle: String?,
    val tabs: List<ProgramTabVO>,
    val active: Boolean?,
    /** The programme's properties and audios as the Android Auto browse tree lists them. */
    val properties: List<PropertyVO>? = null,
    val audios: List<BaseAudioVO>? = null,
    /** The home list's row: the programme's time slot, picture and hosts. */
    val schedule: String? = null,
    val image: ImageLinkVO? = null,
    val presenters: List<String>? = null
) : Parcelable {
    /** The path of the programme's web page, as the metrics and the ad content url take it. */
    val path: String?
        get() = webUrl?.let { Uri.parse(it).path }
}
