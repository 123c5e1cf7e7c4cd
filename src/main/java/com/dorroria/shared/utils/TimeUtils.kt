/*
 * Parses and formats dates with SimpleDateFormat, using spainLocale for names. Calendar dates use
 * the Europe/Madrid zone, while formatTime and formatSeconds format durations in GMT so elapsed
 * amounts aren't shifted. Errors are swallowed: parsers return null or 0, and formatters fall back
 * to an empty string, the unprocessed text or 00:00:00.
 */
package com.dorroria.shared.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    val spainLocale = Locale("es", "SPAIN")
    private val madridZone = TimeZone.getTimeZone("Europe/Madrid")

    /**
     * Case changes use the default locale; formatDate guards against empty text, since
     * substring(0, 1) needs a character.
     */
    private fun capitalize(str: String): String {
        return str.substring(0, 1).uppercase(Locale.getDefault()) + str.substring(1).lowercase(Locale.getDefault())
    }

    /**
     * A null dateString gives null without parsing; an unparseable one prints the stack trace and
     * gives null.
     */
    fun parseDate(dateString: String?, formatString: String): Date? {
        return try {
            val dateFormat = SimpleDateFormat(formatString, spainLocale)
            dateFormat.timeZone = madridZone
            if (dateString != null)
                dateFormat.parse(dateString)
            else null
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * An invalid pattern returns an empty string. Otherwise three patterns are post-processed: the
     * month word of d MMMM yyyy and a weekday name such as lunes are capitalized, and d loses a
     * leading zero.
     */
    fun formatDate(epoch: Long, formatString: String): String {
        val date: String = try {
            val dateFormat = SimpleDateFormat(formatString, spainLocale)
            val timeInMillis = Date(epoch)
            dateFormat.timeZone = madridZone

            dateFormat.format(timeInMillis)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }

        return try {
            if (TextUtils.isEmpty(date)) date
            else when (formatString) {
                "d MMMM yyyy" -> {
                    val dateSplitted =
                        date.split(" ").toTypedArray() // 0-> day, 1->month, 2->year
                    dateSplitted[0] + " " + capitalize(dateSplitted[1]) + " " + dateSplitted[2]
                }
                "EEEE" -> capitalize(date)
                "d" -> date.removePrefix("0")
                else -> date
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            date
        }
    }

    fun formatTime(epoch: Long, formatString: String): String {
        var time: String? = "00:00:00"
        // GMT treats the epoch as a plain duration: 3,725,000 ms with HH:mm:ss gives 01:02:05, and
        // negative values keep 00:00:00.
        if (epoch >= 0) {
            try {
                val timeInMillis = Date(epoch)
                val dateFormat = SimpleDateFormat(formatString, spainLocale)
                dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                time = dateFormat.format(timeInMillis)
            } catch (ignored: Exception) {
            }
        }
        return time ?: "00:00:00"
    }

    fun formatSeconds(seconds: String?): String {
        var time: String? = "00:00:00"
        if (seconds != null) {
            try {
                // 3725 is at least 3600, so it formats as 01:02:05, while 90.5 becomes 90,500 ms
                // and 01:30; non-numeric text keeps 00:00:00.
                val timeInMillis = Date((seconds.toDouble() * 1000).toLong())
                val dateFormat =
                    SimpleDateFormat(if (seconds.toDouble() >= 3600) "HH:mm:ss" else "mm:ss", spainLocale)
                dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                time = dateFormat.format(timeInMillis)
            } catch (ignored: Exception) {
            }
        }
        return time ?: "00:00:00"
    }

    /**
     * Reformats a Madrid-local yyyy-MM-dd'T'HH:mm:ss timestamp to HH:mm, returning null when
     * parsing fails.
     */
    fun formatHourMinute(dateUnformatted: String): String? {
        try {
            val sdfIn = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", spainLocale)
            sdfIn.timeZone = madridZone
            val date = sdfIn.parse(dateUnformatted)

            val sdfOut = SimpleDateFormat("HH:mm", spainLocale)
            sdfOut.timeZone = madridZone

            if (date != null) {
                return sdfOut.format(date)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return null
    }

    /**
     * A null or unparseable from counts as now, a null or unparseable until gives 0, and a past
     * until gives a negative result; times 30 minutes apart give 1,800,000.
     */
    fun millisUntil(from: String?, until: String?): Long {
        val fromDate =
            if (from != null) parseDate(from, "yyyy-MM-dd'T'HH:mm:ss") else null
        val untilDate = parseDate(until, "yyyy-MM-dd'T'HH:mm:ss")

        return if (untilDate != null) {
            val fromMillis = fromDate?.time ?: System.currentTimeMillis()
            val untilMillis = untilDate.time

            untilMillis - fromMillis
        } else 0L
    }
}
