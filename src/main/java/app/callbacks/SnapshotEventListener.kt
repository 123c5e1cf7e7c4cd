package app.callbacks

import com.dorroria.ondaceroradio.data.datasource.cloud.LiveFirestoreDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.entity.LiveDTO
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

import io.reactivex.ObservableEmitter

import timber.log.Timber

class SnapshotEventListener(
    val repository: LiveFirestoreDataSourceCloudImpl,
    val emitter: ObservableEmitter<LiveDTO>,
) : EventListener<DocumentSnapshot> {

    /**
     * Goal: emit the [LiveDTO] read from the snapshot, or an error when it is missing or empty
     *
     * @param snapshot the document snapshot
     * @param e the Firestore error, if any
     */
    override fun onEvent(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
        // Every path calls at most one of onNext or onError per event.
        emitter.apply {
            // Si el listener devuelve un error, propagarlo a través de nuestro Observable emitter
            e?.let {
                onError(it)
                // The return leaves onEvent, because let is inline, so the snapshot is not read
                // after a Firestore error.
                return
            }

            snapshot?.let {
                try {
                    val document = it

                    when {
                        document.exists() -> {
                            // Convierte el documento en un objeto de la clase LiveDTO
                            val currentSong: LiveDTO? = document.toObject(LiveDTO::class.java)
                            if (currentSong != null) {
                                when {
                                    // A DTO whose current is empty is reported as an error rather
                                    // than emitted.
                                    currentSong.current.isNotEmpty() -> {
                                        // Emitimos el DTO hacia el Observable
                                        onNext(currentSong)
                                        Timber.d("LiveDTO obtained from *FIRESTORE*")
                                    }
                                    else -> onError(Exception("This LiveDTO.current is empty"))
                                }
                            } else {
                                onError(Exception("This object has not expected format"))
                            }
                        }
                        else -> onError(Exception("This document has null value"))
                    }
                } catch (e: Exception) {
                    // Failures from toObject are sent to the stream instead of escaping the
                    // listener.
                    onError(e)
                }
            } ?: onError(Exception("This LiveDTO.current is empty"))
        }
    }
}
