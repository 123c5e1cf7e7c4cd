/*
 * Contract for reading and setting the bottom bar's visibility as LiveData.
 */
package com.quatabex.melodiafm.ui.main

import androidx.lifecycle.MutableLiveData

interface BottomBarHidePresenter {

    fun getBottomBarVisibility(): MutableLiveData<Int>

    fun setBottomBarVisibility(visibility: Int)

}
