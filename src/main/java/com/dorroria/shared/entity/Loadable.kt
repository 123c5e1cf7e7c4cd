package com.dorroria.shared.entity

/**
 * A list item that shows a loading state while its content is being played or fetched.
 */
interface Loadable {
    val id: String
    var isLoading: Boolean
    var isPlaying: Boolean
}
