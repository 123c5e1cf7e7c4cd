package com.dorroria.ondaceroradio.data.db.loggeduser

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class LoggedUserApiDB {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertBlocking(loggedUser: LoggedUserDAO)

    @Query("SELECT * FROM logged_user LIMIT 1")
    protected abstract fun findBlocking(): LoggedUserDAO?

    fun insert(loggedUser: LoggedUserDAO): Completable = Completable.fromAction { insertBlocking(loggedUser) }

    /**
     * Completes empty while no user is stored.
     */
    fun getLoggedUser(): Maybe<LoggedUserDAO> = Maybe.fromCallable { findBlocking() }
}
