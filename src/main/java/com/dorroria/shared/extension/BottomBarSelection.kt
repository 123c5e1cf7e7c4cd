package com.dorroria.shared.extension

/**
 * The id of the bottom bar item last selected, shared by every bottom bar of the app.
 */
var selectedBottomBarItemId: Int = 0
