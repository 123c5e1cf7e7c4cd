/*
 * Starts the live stream on subscribe by signing in anonymously and passing the same collection
 * and station id to a CallbackHandler, which then opens the document listener.
 */
package app.callbacks

import com.dorroria.ondaceroradio.data.datasource.cloud.LiveFirestoreDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.entity.LiveDTO

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Holds three captured values and runs the call that matches the interface it is invoked through.
 * */
class DeferredCallAction constructor(
    val owner: Any,
    val first: Any,
    val second: Any
) : ObservableOnSubscribe<LiveDTO> {

    @Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun subscribe(emitter: ObservableEmitter<LiveDTO>) {
        val liveFirestoreDataSourceCloud = owner as LiveFirestoreDataSourceCloudImpl
        val collection = first as String
        val stationId = second as String
        // Kind 0 does not matter here, because only onComplete is used.
        liveFirestoreDataSourceCloud.auth.signInAnonymously().addOnCompleteListener(
            CallbackHandler(
                0,
                liveFirestoreDataSourceCloud,
                collection,
                stationId,
                emitter
            )
        )
    }
}
