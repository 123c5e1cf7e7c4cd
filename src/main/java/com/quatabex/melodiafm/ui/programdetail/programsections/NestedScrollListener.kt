/*
 * Detects when a NestedScrollView reaches the end of its first child, and takes no action when it
 * does.
 */
package com.quatabex.melodiafm.ui.programdetail.programsections

import androidx.core.widget.NestedScrollView

class NestedScrollListener(private val fragment: ProgramSectionsFragment): NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        nestedScroll: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // At the end, scrollY equals the content height minus the viewport height; for example,
        // 1500 - 600 = 900.
        if (scrollY == nestedScroll.getChildAt(0).measuredHeight - nestedScroll.measuredHeight) {
            // Bottom reached; nothing further is requested here
        }
    }
}
