package com.quatabex.melodiafm.extension

import android.content.Context
import androidx.fragment.app.Fragment
import com.quatabex.melodiafm.ui.main.MainTrackeableFragment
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

/**
 * Runs [action] with the fragment's context, only while the fragment is added.
 */
fun Fragment.checkIfFragmentAttached(action: (Context) -> Unit) {
    if (isAdded) context?.let(action)
}

/**
 * Starts a main-screen fragment with its tracking off until its screen is shown.
 */
fun MainTrackeableFragment.initTracking() = setTrackingEnabled(false)

/**
 * Tracks the screen of a main-screen fragment as it is shown.
 */
fun MainTrackeableFragment.trackScreen() = setTrackingEnabled(true)
