package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.audioprogress.AudioProgressApiDB
import com.dorroria.ondaceroradio.data.db.audioprogress.AudioProgressDAO

class AudioProgressDataSourceLocalImpl(
    private val audioProgressApiDB: AudioProgressApiDB
) : AudioProgressDataSourceLocal {

    override fun getAllProgress() = audioProgressApiDB.getAll()

    override fun saveProgress(audioProgress: AudioProgressDAO) = audioProgressApiDB.insert(audioProgress)

    override fun updateProgress(audioProgress: AudioProgressDAO) = audioProgressApiDB.update(audioProgress)

    override fun saveProgressList(audioProgress: List<AudioProgressDAO>) = audioProgressApiDB.replaceAll(audioProgress)
}
