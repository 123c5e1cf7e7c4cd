package com.quatabex.melodiafm.ui.main.ondemand

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.PropertyVO

/**
 * The on-demand categories (the on-demand job).
 */
interface OnDemandPresenter {
    fun onDemandLoadAll(forced: Boolean)
    fun showRootOnDemandCategories(): MutableLiveData<PropertyVO>
}
