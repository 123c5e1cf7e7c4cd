/*
 * Turns every ViewPager2 page selection into an onPageTracked call and drops the position.
 */
package com.quatabex.melodiafm.ui.main

import androidx.viewpager2.widget.ViewPager2

abstract class TrackeablePageChangeListener() : ViewPager2.OnPageChangeCallback() {

    abstract fun onPageTracked()

    final override fun onPageSelected(position: Int) {
        onPageTracked()
    }
}
