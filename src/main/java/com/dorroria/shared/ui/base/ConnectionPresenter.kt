/*
 * Contract for a connectivity source: a LiveData of the connected state, listener registration and
 * on-demand checks.
 */
package com.dorroria.shared.ui.base

import androidx.lifecycle.MutableLiveData

interface ConnectionPresenter {
    fun getConnectionLiveData(): MutableLiveData<Boolean>

    fun registerNetworkListener()
    fun unregisterNetworkListener()

    fun isConnected(): Boolean

    fun refreshConnectionState()
}
