package com.dorroria.shared.utils

/**
 * A value published through LiveData that should be acted on once: [getContentIfNotHandled] hands
 * it out the first time only, [peekContent] and [content] always.
 */
open class Event<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * The content the first time, null afterwards.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
