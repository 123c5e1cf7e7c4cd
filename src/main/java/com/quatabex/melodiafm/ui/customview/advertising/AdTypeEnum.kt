/*
 * Names the ad placements, which choose an ad row's background and request.
 */
package com.quatabex.melodiafm.ui.customview.advertising

enum class AdTypeEnum {
    STICKY_IN_LIST,
    NEWS_LIST,
    HOME_HEADER,
    STANDALONE,
    AUDIO_PLAYER,
    FLOOR_AD,
}
