/*
 * Each invocation returns the fragment passed to the constructor, unchanged.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import androidx.fragment.app.Fragment

class SelectStationPresenterOwnerProducer(
    val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
