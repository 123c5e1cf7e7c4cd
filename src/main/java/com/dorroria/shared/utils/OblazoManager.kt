package com.dorroria.shared.utils

class OblazoManager {
    /**
     * An empty companion still lets extensions be declared on OblazoManager.Companion.
     */
    companion object
}
