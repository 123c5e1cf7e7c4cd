package app.callbacks

import com.dorroria.ondaceroradio.data.datasource.cloud.LiveFirestoreDataSourceCloudImpl
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import io.didomi.sdk.Didomi
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Holds three captured values and runs the call that matches the interface it is invoked through.
 * */
class DeferredCallAction constructor(
    val owner: Any,
    val first: Any,
    val second: Any
) : ObservableOnSubscribe<Any>, SynchronizationGuard.CriticalSection<Any?>, Continuation<Any, Any?>, DidomiCallable {

    @Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Each override casts owner, first and second to its own types. An instance therefore
        // works only through the interface it was built for, and any other path throws
        // ClassCastException.
        val liveFirestoreDataSourceCloud = owner as LiveFirestoreDataSourceCloudImpl
        val collection = first as String
        val stationId = second as String
        // Anonymous sign-in runs first. The handler with kind 0 then attaches the live document
        // listener or sends the failure to the emitter.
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

    @Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun execute(): Any? {
        // The argument order must match the captured order; a value of the wrong type fails at
        // call time, not at construction.
        return DefaultScheduler.a(
            owner as DefaultScheduler, // Target object
            first as TransportContext, // Target context
            second as EventInternal // Actual event
        )
    }

    @Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun then(task: Task<Any>): Any? {
        return FirebaseRemoteConfig.h(
            owner as FirebaseRemoteConfig, // FirebaseRemoteConfig
            first as Task<*>,
            second as Task<*>,
            task
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun call() {
        Didomi.d(
            owner as Didomi, //didomi
            first as String,
            second as DidomiVendorStatusListener //didomiVendorStatusListener
        )
    }
}
