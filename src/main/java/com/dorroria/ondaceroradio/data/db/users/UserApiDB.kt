package com.dorroria.ondaceroradio.data.db.users

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class UserApiDB {

    @Query("SELECT * FROM users LIMIT 1")
    protected abstract fun findBlocking(): UserDAO?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertBlocking(user: UserDAO)

    /**
     * The app keeps one user: the one created on the first start.
     */
    fun findUser(): Maybe<UserDAO> = Maybe.fromCallable { findBlocking() }

    fun insert(user: UserDAO): Completable = Completable.fromAction { insertBlocking(user) }
}
