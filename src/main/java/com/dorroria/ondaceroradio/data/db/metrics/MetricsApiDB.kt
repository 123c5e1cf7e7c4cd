package com.dorroria.ondaceroradio.data.db.metrics

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
abstract class MetricsApiDB {

    @Query("SELECT * FROM metrics LIMIT 1")
    protected abstract fun findBlocking(): MetricsDAO?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertBlocking(metrics: MetricsDAO)

    /**
     * Fails with [NoSuchElementException] while no metrics are stored.
     */
    fun getMetrics(): Single<MetricsDAO> =
        Single.fromCallable { findBlocking() ?: throw NoSuchElementException("No metrics stored") }

    fun insertMetrics(metrics: MetricsDAO): Completable = Completable.fromAction { insertBlocking(metrics) }
}
