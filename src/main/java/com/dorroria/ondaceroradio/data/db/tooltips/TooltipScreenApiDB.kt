package com.dorroria.ondaceroradio.data.db.tooltips

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import io.reactivex.Completable

@Dao
abstract class TooltipScreenApiDB {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertBlocking(tooltipScreen: TooltipScreenDAO)

    fun insert(tooltipScreen: TooltipScreenDAO): Completable = Completable.fromAction { insertBlocking(tooltipScreen) }
}
