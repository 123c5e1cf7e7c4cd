/*
 * Shows a loading view in a fragment's root view: it makes an existing view with viewId visible,
 * or inflates layoutId and adds it, then unregisters the given pre-draw listener from the view
 * tree.
 */
package com.dorroria.shared.extension

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

class LoadingScreenRunnable(
    private val fragment: Fragment,
    private val viewId: Int,
    private val listener: ViewTreeObserver.OnPreDrawListener,
    private val layoutId: Int
) : Runnable {

    override fun run() {
        val rootView = fragment.view as? ViewGroup
        val existingView: View? = rootView?.findViewById<ViewGroup>(viewId)
        if (existingView != null) {
            existingView.visibility = View.VISIBLE
        } else {
            // In a LinearLayout the view goes at index 0 so it appears first; other roots get it
            // as their last child. Inflating with attachToRoot false still uses the root to build
            // the layout params.
            if (fragment.view is LinearLayout) {
                (fragment.view as? ViewGroup)?.addView(
                    fragment.layoutInflater.inflate(
                        layoutId,
                        fragment.view as ViewGroup,
                        false
                    ), 0
                )
            } else {
                (fragment.view as? ViewGroup)?.addView(
                    fragment.layoutInflater.inflate(
                        layoutId,
                        fragment.view as ViewGroup,
                        false
                    )
                )
            }
        }

        fragment.view?.viewTreeObserver?.removeOnPreDrawListener(listener)
    }
}
