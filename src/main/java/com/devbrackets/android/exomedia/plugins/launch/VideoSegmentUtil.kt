package com.devbrackets.android.exomedia.plugins.launch

/**
 * The 25, 50 and 75 % marks of an item [milis] milliseconds long, and which of them playback has
 * passed.
 */
class VideoSegmentUtil(milis: Long) {

    enum class VideoSegmentType { SEGMENT_25, SEGMENT_50, SEGMENT_75 }

    val threshold25: Long = milis / 4
    val threshold50: Long = milis / 2
    val threshold75: Long = milis * 3 / 4

    var segment25Reached = false
    var segment50Reached = false
    var segment75Reached = false
}
