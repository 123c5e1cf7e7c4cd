package com.dorroria.ondaceroradio.data.db.audioprogress

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class AudioProgressApiDB {

    @Query("SELECT * FROM audio_progress")
    protected abstract fun findAllBlocking(): List<AudioProgressDAO>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertBlocking(progress: List<AudioProgressDAO>)

    @Update
    protected abstract fun updateBlocking(progress: AudioProgressDAO)

    @Query("DELETE FROM audio_progress")
    protected abstract fun deleteAllBlocking()

    /**
     * The stored list is replaced by the given one in one transaction.
     */
    @Transaction
    protected open fun replaceAllBlocking(progress: List<AudioProgressDAO>) {
        deleteAllBlocking()
        insertBlocking(progress)
    }

    fun getAll(): Single<List<AudioProgressDAO>> = Single.fromCallable { findAllBlocking() }

    fun insert(progress: AudioProgressDAO): Completable = Completable.fromAction { insertBlocking(listOf(progress)) }

    fun update(progress: AudioProgressDAO): Completable = Completable.fromAction { updateBlocking(progress) }

    fun replaceAll(progress: List<AudioProgressDAO>): Completable = Completable.fromAction { replaceAllBlocking(progress) }
}
