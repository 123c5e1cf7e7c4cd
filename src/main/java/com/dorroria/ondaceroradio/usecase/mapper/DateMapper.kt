package com.dorroria.ondaceroradio.usecase.mapper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

interface DateMapper {
    /**
     * Reads the text with the pattern in UTC; a text that does not match fails with ParseException.
     */
    fun toDate(text: String, pattern: String): Date
}

class DateMapperImpl : DateMapper {
    override fun toDate(text: String, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)!!
}
