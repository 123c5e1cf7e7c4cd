package app.callbacks

import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.dorroria.ondaceroradio.data.datasource.cloud.LiveFirestoreDataSourceCloudImpl
import com.dorroria.shared.entity.AudioPlayerVO
import com.dorroria.shared.entity.LiveItemVO
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.AuthResult
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Listener
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.extension.shareText
import com.quatabex.melodiafm.ui.player.audio.AudioFullPlayerFragment
import com.quatabex.melodiafm.ui.player.live.LiveFullPlayerFragment

import io.reactivex.ObservableEmitter

import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fields are untyped, and each interface method casts them for its own use. kind is read only by
 * onMenuItemClick.
 */
class CallbackHandler constructor(
    val kind: Int,
    val holder: Any,
    val label: Any,
    val anchor: Any,
    val payload: Any
) : OnCompleteListener<AuthResult>, Listener<Any>, Continuation<Any, Any?>, Toolbar.OnMenuItemClickListener {

    /**
     * Reorders the arguments into the primary constructor's order: kind, holder, label, anchor,
     * payload.
     */
    constructor(holder: Fragment, anchor: Toolbar, label: String, payload: Any, kind: Int) : this(kind, holder, label, anchor, payload)

    /**
     * Listens to the live document once the anonymous sign-in has succeeded;
     * otherwise reports the failure to the emitter.
     * */
    override fun onComplete(task: Task<AuthResult>) {
        val repository = holder as LiveFirestoreDataSourceCloudImpl
        val collection = label as String
        val stationId = anchor as String
        val emitter = payload as ObservableEmitter<Any>

        // label is the collection and anchor the document id. Every snapshot of that document is
        // passed to the emitter.
        if (task.isSuccessful) {
            val liveRef = repository.firestore.collection(collection)
                .document(stationId)

            liveRef.addSnapshotListener(SnapshotEventListener(repository, emitter))
        } else {
            // Handle the exception from the task object
            val exception = task.exception
            // A failed task with no exception still errors the emitter with a generic message, so
            // a failure always ends the stream.
            exception?.let {
                emitter.onError(it)
            } ?: emitter.onError(Exception("The anonymous authentication has failed"))
        }
    }

    /**
     * @param menuItem
     * the called click and the property [menuItem.itemId] to select the click sector
     *
     * @return always true
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Kind 3 is the audio player with a Pair payload whose first value is an AudioPlayerVO.
        // Any other kind is taken as the live player with a LiveItemVO payload.
        return when(kind) {
            3 -> (holder as AudioFullPlayerFragment).run {
                (anchor as Toolbar).let { toolbar ->
                    (label as String).let { baseUrl ->
                        (payload as Pair<*, *>).let { pair ->
                            if (menuItem.itemId == R.id.player_button_pause) {
                                // Pause and share are checked separately; an item id matching
                                // neither does nothing.
                                audioServiceManager.setPlaying(false)
                            }

                            if (menuItem.itemId == R.id.action_share) {
                                isConfigChanging = true
                                val audio = pair.first as AudioPlayerVO
                                // If the toolbar has no context, the share sheet is skipped but
                                // the presenter is still notified.
                                toolbar.context?.shareText(
                                    baseUrl,
                                    audio.title,
                                    withQuote = true
                                )

                                audioFullPlayerPresenter.onShareClicked()
                            }
                        }
                    }
                }
                // Returning true consumes every menu click, handled or not.
                true
            }
            else -> (holder as LiveFullPlayerFragment).run {
                (anchor as Toolbar).let { toolbar ->
                    (label as String).let { baseUrl ->
                        (payload as LiveItemVO).let { item ->
                            if (menuItem.itemId == R.id.player_button_pause) {
                                audioServiceManager.setPlaying(false)
                            }

                            if (menuItem.itemId == R.id.action_share) {
                                toolbar.context?.shareText(
                                    baseUrl,
                                    item.title,
                                    withQuote = true
                                )
                                presenter.onShareClicked()
                            }
                        }
                    }
                }
                true
            }



        }
    }

    /**
     * Forwards the received [User] to [FirestoreClient] together with the captured values.
     */
    override fun onValue(value: Any?) {
        // value may be null and is passed on as a nullable User.
        val firestoreClient = holder as FirestoreClient
        val listenerRegistrationList = label as AtomicBoolean
        val result = anchor as TaskCompletionSource<*>
        val asyncQueue = payload as AsyncQueue

        FirestoreClient.a(
            firestoreClient,
            listenerRegistrationList,
            result,
            asyncQueue,
            value as User?
        )
    }

    /**
     * Goal: continue a fetch by handing the finished [Task] and the captured values to [ConfigFetchHandler]

     * @param taskFetch the finished task
     */
    override fun then(taskFetch: Task<Any>): Any? {
        val handler = holder as ConfigFetchHandler
        val task = label as Task<*>
        val taskCompletionSource = anchor as Task<*>
        // payload must be a Date; the other captured values are passed on unchanged.
        val lastFetchTime = payload as Date

        return ConfigFetchHandler.b(
            handler,
            task,
            taskCompletionSource,
            lastFetchTime,
            taskFetch
        )
    }
}
