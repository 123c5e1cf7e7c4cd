package com.dorroria.shared.extension

/**
 * The crops the image server makes: [suffix] is appended to an image's url.
 */
enum class Crop(val suffix: String) {
    CROP_16_9_349_620("/349x620"),
    CROP_BIG_SQUARE_480("/480x480"),
    CROP_MINIATURE_123_168("/123x168"),
    CROP_PROMO_CABECERA_INFO_HOME_MOBILE_26("/promo-cabecera-info-home-mobile"),
    CROP_PROMO_HORIZONTAL_TABLET_37("/promo-horizontal-tablet"),
    CROP_SQUARE_150("/150x150"),
    CROP_VERTICAL_540_350("/540x350")
}
