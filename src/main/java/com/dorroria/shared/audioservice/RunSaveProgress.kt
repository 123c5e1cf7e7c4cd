/*
 * Saves the manager's last saved playback position for the current audio through the save-progress
 * use case, as a callback with no arguments. The save runs on the io scheduler, and its result is
 * handled on the main thread: the first handler on success, the second on error.
 */
package com.dorroria.shared.audioservice

import com.dorroria.ondaceroradio.usecase.entity.AudioProgressBO
import com.dorroria.ondaceroradio.usecase.extension.enableSharperLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class RunSaveProgress(
    private val manager: AudioServiceManager
) : Function0<Unit> {

    override fun invoke() {
        // The position is truncated to whole seconds, so 95500 ms becomes 95 before it goes into
        // the progress entity.
        val position = TimeUnit.MILLISECONDS.toSeconds(manager.lastSavedPosition)
        val audioId = manager.currentAudioId

        // Nothing is saved when no audio id is set.
        audioId?.let {
            manager.saveAudioProgressUseCase.saveAudioProgress(AudioProgressBO(position.toInt(), System.currentTimeMillis(), it))
                .subscribeOn(Schedulers.io())
                .enableSharperLog()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveProgressAction(it, position),
                    Function1Consumer(9, SaveProgressToDbCallback(manager))
                )
        }
    }
}
