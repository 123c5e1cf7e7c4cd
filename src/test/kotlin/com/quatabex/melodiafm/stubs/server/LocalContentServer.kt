package com.quatabex.melodiafm.stubs.server

/**
 * The local content server for tests: started once per test run on a free port, with the app's
 * content hosts (and its Firestore stand-in) pointed at it.
 */
object LocalContentServer {
    val url: String by lazy {
        ContentServer().start().url.also { System.setProperty(ContentServer.CONTENT_SERVER_URL, it) }
    }
}
