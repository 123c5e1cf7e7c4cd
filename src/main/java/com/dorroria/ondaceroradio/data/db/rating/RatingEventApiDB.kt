package com.dorroria.ondaceroradio.data.db.rating

import androidx.room.Dao

/**
 * Rating events store; no queries yet.
 */
@Dao
abstract class RatingEventApiDB
