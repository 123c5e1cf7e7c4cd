/*
 * Pre-draw listener that posts a LoadingScreenRunnable on every pre-draw, passing the fragment,
 * content view id, itself and the loading layout.
 */
package com.dorroria.shared.extension

import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.dorroria.shared.R

class ShowLoadingScreenListener(val fragment: Fragment) : ViewTreeObserver.OnPreDrawListener {
    private val viewId = R.id.cl_normal_content
    private val layoutId = R.layout.fragment_content_loading
    override fun onPreDraw(): Boolean {
        fragment.view?.post(
            LoadingScreenRunnable(
                fragment,
                viewId,
                this,
                layoutId
            )
        )
        // Returning true lets the current draw pass go ahead.
        return true
    }
}
