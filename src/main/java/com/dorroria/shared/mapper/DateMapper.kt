package com.dorroria.shared.mapper

import com.dorroria.shared.utils.TimeUtils
import java.util.Date

/**
 * Formats dates the way the screens show them, in Spanish and Madrid time.
 */
internal interface DateMapper {
    fun format(date: Date, pattern: String): String
}

internal class DateMapperImpl : DateMapper {
    override fun format(date: Date, pattern: String): String = TimeUtils.formatDate(date.time, pattern)
}
