package com.quatabex.melodiafm.ui.main.ondemand

import androidx.fragment.app.Fragment
import com.dorroria.shared.entity.OnDemandTabTypeEnum

/**
 * The on-demand tab: one page per category (the on-demand job).
 */
class OnDemandFragment : Fragment() {
    var navigationType: OnDemandTabTypeEnum? = null
        private set

    fun setNavigationType(type: OnDemandTabTypeEnum?) {
        navigationType = type
    }
}
