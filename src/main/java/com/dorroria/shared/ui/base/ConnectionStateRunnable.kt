package com.dorroria.shared.ui.base

// Mode 0 marks the connection as available, mode 1 as lost, any other mode re-checks the current state.
class ConnectionStateRunnable(val presenter: ConnectionPresenterImpl, val mode: Int) : Runnable {
    /**
     * Runs on the main looper via the presenter's handler.
     */
    override fun run() {
        when (mode) {
            0 -> {
                // Skips an update when the value already matches, so observers aren't notified
                // twice for one state. Set at once on the main thread, so the next check sees it.
                if (presenter.connectionState.value != true) {
                    presenter.connectionState.value = true
                }
            }
            1 -> {
                if (presenter.connectionState.value != false) {
                    presenter.connectionState.value = false
                }
            }
            else -> {
                if (presenter.isConnected() != presenter.connectionState.value) {
                    // Direct assignment is allowed because this runs on the main thread.
                    presenter.connectionState.value = presenter.isConnected()
                }
            }
        }
    }
}
