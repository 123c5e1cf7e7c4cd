/*
 * Joins strings into a localized sentence list.
 */
package com.quatabex.melodiafm.extension

import android.content.Context
import com.quatabex.melodiafm.R

/**
 * With delimiters D and F, [a, b, c] gives "aD b F c". A single item is returned as is, since
 * index 0 is matched before lastIndex; an empty list gives "".
 */
fun List<String>.joinWithConjunction(context: Context): String {
    var joinedString = ""
    forEachIndexed { index, s ->
        when (index) {
            0 -> joinedString = s
            lastIndex -> {
                joinedString = "$joinedString ${context.resources.getString(R.string.final_sentence_delimiter)} $s"
            }
            else -> {
                joinedString = "$joinedString${context.resources.getString(R.string.sentence_delimiter)} $s"
            }
        }
    }
    return joinedString
}
