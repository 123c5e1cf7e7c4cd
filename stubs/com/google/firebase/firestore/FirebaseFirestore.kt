// Stand-in for Cloud Firestore (not served by Maven Central), reduced to what the app does: listen
// to one document. A listener gets the document once, read over HTTP as JSON from
// "<base url>/firestore/<collection>/<document id>", where the base url is the system property
// "content.server.url", the local content server's (stubs/com/quatabex/melodiafm/stubs/server).
// Unset, every listener gets an UNAVAILABLE error, which makes the app fall back to its HTTP API.
// Events arrive on the main thread, as Firestore delivers them.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String) = CollectionReference(collectionPath)

    companion object {
        const val BASE_URL_PROPERTY = "content.server.url"

        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(val path: String) {
    fun document(documentPath: String) = DocumentReference("$path/$documentPath")
}

class DocumentReference internal constructor(val path: String) {

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        val registration = ListenerRegistration()
        val main = Handler(Looper.getMainLooper())
        io.execute {
            val (snapshot, error) = try {
                fetch() to null
            } catch (e: Exception) {
                null to FirebaseFirestoreException(e.message ?: "Firestore is not available", FirebaseFirestoreException.Code.UNAVAILABLE)
            }
            main.post { if (!registration.removed) listener.onEvent(snapshot, error) }
        }
        return registration
    }

    private fun fetch(): DocumentSnapshot {
        val baseUrl = System.getProperty(FirebaseFirestore.BASE_URL_PROPERTY)
            ?: throw IllegalStateException("Firestore is not available: ${FirebaseFirestore.BASE_URL_PROPERTY} is not set")
        val connection = URL("${baseUrl.trimEnd('/')}/firestore/$path").openConnection() as HttpURLConnection
        try {
            return when (connection.responseCode) {
                HttpURLConnection.HTTP_OK -> DocumentSnapshot(connection.inputStream.bufferedReader().use { it.readText() })
                HttpURLConnection.HTTP_NOT_FOUND -> DocumentSnapshot(null)
                else -> throw IllegalStateException("Firestore answered ${connection.responseCode} for $path")
            }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        val io = Executors.newCachedThreadPool()
    }
}

/**
 * A read document; json is null when the document does not exist.
 */
class DocumentSnapshot internal constructor(private val json: String?) {
    fun exists() = json != null

    fun <T> toObject(valueType: Class<T>): T? = json?.let { Gson().fromJson(it, valueType) }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

class ListenerRegistration internal constructor() {
    @Volatile
    internal var removed = false

    fun remove() {
        removed = true
    }
}

class FirebaseFirestoreException(detailMessage: String, val code: Code) : Exception(detailMessage) {
    enum class Code { UNAVAILABLE }
}
