package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.db.metrics.MetricsApiDB
import com.dorroria.ondaceroradio.data.db.metrics.MetricsDAO
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Metrics repository implementation.
 */
class MetricsRepositoryImpl(private val metricsApiDB: MetricsApiDB) : MetricsRepository {

    /**
     * Register application open
     */
    override fun registerOpenApp(): Completable {
        // Any stored record is rewritten with isNewUser false; any read error, not only a missing
        // record, stores a fresh record marked new.
        return metricsApiDB.getMetrics()
            .map { it.copy(isNewUser = false) }
            // No stored metrics yet: the app is opened for the first time
            .onErrorReturn { MetricsDAO(isNewUser = true) }
            .flatMapCompletable { metricsApiDB.insertMetrics(it) }
    }

    /**
     * get metric
     * true is first time the user opens the app
     */
    override fun isNewUser(): Single<Boolean> {
        // Any read failure also reports true.
        return metricsApiDB.getMetrics()
            .map { it.isNewUser }
            .onErrorReturn { true }
    }
}
