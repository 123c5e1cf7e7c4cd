/*
 * Contract for a sleep timer with an auto signal. Times travel as hours:minutes:seconds strings
 * that are parsed, shifted a minute at a time and formatted back. Three LiveData objects expose
 * the sleep millis, whether sleep is enabled and whether the auto signal is visible.
 */
package com.dorroria.shared.ui.audiosleep

import androidx.lifecycle.MutableLiveData

interface AudioSleepPresenter {

    fun enableAutoSignal()
    fun startAutoSignal(completion: () -> Unit)
    fun onAlarmFired(millisToSleep : Long)
    fun setSelectedMillis(millisToSleep: Long)
    fun getSleepMillisLiveData() : MutableLiveData<Long?>
    fun addToTime(input: String): String
    fun resetSleep()
    fun subtractFromTime(input: String): String
    fun showAutoSignal()
    fun resetAutoSignal()
    fun refreshTimer()
    fun parseTimeToMillis(quantity: String): Long
    fun hideAutoSignal()
    fun getSleepEnabledLiveData() : MutableLiveData<Boolean>
    fun formatMillis(valueInMillis: Long): String
    fun getAutoSignalVisibleLiveData() : MutableLiveData<Boolean>

}
