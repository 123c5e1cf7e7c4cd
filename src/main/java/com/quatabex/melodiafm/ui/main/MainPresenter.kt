/*
 * Contract for the main screen's presenter. It has LiveData for the navigation destination, menu
 * option, player tag, audio list and status, setters that emit into them, and a call that loads
 * audio from a player URL.
 */
package com.quatabex.melodiafm.ui.main

import androidx.lifecycle.MutableLiveData

interface MainPresenter {

    fun getNavigationDestination(): MutableLiveData<MainPresenterImpl.MenuNavigationDestination>

    fun getPlayerTag(): MutableLiveData<String>

    fun getAudioList(): MutableLiveData<*>

    fun getStatus(): MutableLiveData<*>

    fun setMenuOption(optionSelected: MainPresenterImpl.MenuNavigationDestination)

    fun setPlayerTag(tag: String)

    fun loadAudioByPlayerUrl(audioUrl: String)

    fun setNavigationDestination(optionSelected: MainPresenterImpl.MenuNavigationDestination)

    fun getMenuOption(): MutableLiveData<MainPresenterImpl.MenuNavigationDestination>

    /**
     * The settings screen is shown again: its menu option becomes the current one.
     */
    fun onResumed()

}
