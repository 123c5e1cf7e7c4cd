/*
 * Text helpers for building slugs, testing a fixed marker value and appending crop suffixes.
 */
package com.dorroria.shared.extension

import java.text.Normalizer
import java.util.Locale

fun String.toSlug(): String {
    val cleanWord = replace("+","mas")
    val nowhitespace = cleanWord.lowercase(Locale.getDefault())
    val normalized = Normalizer.normalize(nowhitespace, Normalizer.Form.NFD)
    // For example, "Canción +" becomes "canción mas". NFD splits the accent into a combining mark,
    // which is removed to give "cancion mas", and the next line turns that into "cancion-mas".
    val slug = normalized.replace("[\\p{InCombiningDiacriticalMarks}\\p{Sk}+]".toRegex(), "").replace("[^a-zA-Z0-9\\s]".toRegex(), "")
    return slug.replace(" ", "-")
}

fun String?.isApplicable(): Boolean {
    return this != "no aplica"
}

fun String.appendCropPath(cropType: Crop): String {
    return if (this.isNotEmpty() && (this.contains("/")) or this.contains("_")) {
        this + cropType.suffix
    } else {
        this
    }
}
