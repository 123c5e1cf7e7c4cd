/*
 * Bridges callbacks for live and player code through one object that stores untyped values and
 * casts them according to which interface calls it. As a sign-in listener it reads a data source,
 * collection, document id and emitter, then opens a snapshot listener or reports an error. As a
 * toolbar listener it uses kind to choose the fragment type and handle pause and share.
 */
package app.callbacks

import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.dorroria.ondaceroradio.data.datasource.cloud.LiveFirestoreDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.entity.LiveDTO
import com.dorroria.shared.entity.AudioPlayerVO
import com.dorroria.shared.entity.LiveItemVO
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.extension.shareText
import com.quatabex.melodiafm.ui.player.audio.AudioFullPlayerFragment
import com.quatabex.melodiafm.ui.player.live.LiveFullPlayerFragment

import io.reactivex.ObservableEmitter

/**
 * Any value of the wrong type makes the matching cast throw ClassCastException when the callback
 * runs.
 */
class CallbackHandler constructor(
    val kind: Int,
    val holder: Any,
    val label: Any,
    val anchor: Any,
    val payload: Any
) : OnCompleteListener<AuthResult>, Toolbar.OnMenuItemClickListener {

    /**
     * Reorders toolbar-style arguments, so anchor holds the toolbar and label the base URL.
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
        // This unchecked cast does not verify the element type at runtime.
        val emitter = payload as ObservableEmitter<LiveDTO>

        if (task.isSuccessful) {
            val liveRef = repository.firestore.collection(collection)
                .document(stationId)

            // The listener stays attached, so each later snapshot goes to the same emitter.
            liveRef.addSnapshotListener(SnapshotEventListener(repository, emitter))
        } else {
            // Handle the exception from the task object
            val exception = task.exception
            // A failed task with no exception still ends the stream with a generic error.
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
        // The result is always true, including for items that match neither id; 3 selects the
        // audio player, and any other kind treats holder as the live player.
        return when(kind) {
            3 -> (holder as AudioFullPlayerFragment).run {
                (anchor as Toolbar).let { toolbar ->
                    (label as String).let { baseUrl ->
                        (payload as Pair<*, *>).let { pair ->
                            if (menuItem.itemId == R.id.player_button_pause) {
                                audioServiceManager.setPlaying(false)
                            }

                            if (menuItem.itemId == R.id.action_share) {
                                // Only the audio branch sets this flag before sharing.
                                isConfigChanging = true
                                // Only the first element of the pair is read here.
                                val audio = pair.first as AudioPlayerVO
                                toolbar.context?.shareText(
                                    baseUrl,
                                    audio.title,
                                    useFormat = true
                                )

                                // Runs even when the toolbar context is null and nothing was
                                // shared.
                                audioFullPlayerPresenter.trackEvent46()
                            }
                        }
                    }
                }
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
                                    useFormat = true
                                )
                                // As in the audio branch, tracked whether or not sharing ran.
                                presenter.trackEvent()
                            }
                        }
                    }
                }
                true
            }

        }
    }
}
