/*
 * Keeps the bottom bar visibility in one LiveData. Each set emits to observers through setValue,
 * so it must be called on the main thread.
 */
package com.quatabex.melodiafm.ui.main

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.ui.BasePresenter

class BottomBarHidePresenterImpl : BasePresenter(), BottomBarHidePresenter {

    private val bottomBarVisibility = MutableLiveData<Int>()

    override fun getBottomBarVisibility() = bottomBarVisibility

    override fun setBottomBarVisibility(visibility: Int) {
        bottomBarVisibility.setValue(visibility)
    }
}
