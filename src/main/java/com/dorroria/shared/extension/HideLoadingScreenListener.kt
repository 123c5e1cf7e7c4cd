/*
 * Layout listener that hides the content view 500 ms after a layout pass, then unregisters itself
 * from the fragment view's observer.
 */
package com.dorroria.shared.extension

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.dorroria.shared.R

class HideLoadingScreenListener(val fragment: Fragment) : ViewTreeObserver.OnGlobalLayoutListener {
    private val viewId = R.id.cl_normal_content
    override fun onGlobalLayout() {
        // Each layout pass before removal posts another delayed runnable.
        fragment.view?.postDelayed({
            fragment.view?.findViewById<View>(viewId)?.visibility = View.GONE
            fragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }, 500)
    }
}
