package com.quatabex.melodiafm.extension

import androidx.fragment.app.Fragment
import com.dorroria.shared.extension.HideLoadingScreenListener
import com.dorroria.shared.extension.ShowLoadingScreenListener

/**
 * Shows the loading overlay over the fragment's view from its next frame on.
 */
fun Fragment.showLoading() {
    view?.viewTreeObserver?.addOnPreDrawListener(ShowLoadingScreenListener(this))
}

/**
 * Takes the loading overlay away after the next layout.
 */
fun Fragment.hideLoading() {
    view?.viewTreeObserver?.addOnGlobalLayoutListener(HideLoadingScreenListener(this))
}
