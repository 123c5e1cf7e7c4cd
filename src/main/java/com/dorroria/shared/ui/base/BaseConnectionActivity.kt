/*
 * Base activity that turns connectivity changes into onConnected and onDisconnected calls for
 * subclasses. It observes the presenter's LiveData from onCreate and keeps the network listener
 * registered only between onStart and onStop. It also requests a fresh check in onStart and
 * onResume, so changes missed while stopped still reach the observer.
 */
package com.dorroria.shared.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseConnectionActivity : AppCompatActivity() {

    private val connectionPresenter: ConnectionPresenter by viewModel<ConnectionPresenterImpl>()

    /**
     * Reads the presenter's live query, not the last value delivered to the observer.
     */
    val isConnected: Boolean get() = connectionPresenter.isConnected()

    private val handler = Handler(Looper.getMainLooper())
    private var enabled = true

    abstract fun onConnected()
    abstract fun onDisconnected()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        connectionPresenter.getConnectionLiveData().observe(this, Observer { connected ->
            if (connected) onConnected() else onDisconnected()
        })
    }

    override fun onResume() {
        super.onResume()

        connectionPresenter.refreshConnectionState()
    }

    override fun onStart() {
        super.onStart()

        connectionPresenter.registerNetworkListener()
        connectionPresenter.refreshConnectionState()
    }

    override fun onStop() {
        super.onStop()

        connectionPresenter.unregisterNetworkListener()
    }
}
