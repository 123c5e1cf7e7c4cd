/*
 * Turns schedule days into ScheduleBO days, where each day runs until 05:59:59 UTC of the
 * following date. It walks the days from last to first. This lets each day's early-morning
 * broadcasts be handed to the day before. Each day's events go through the owner's mappers, and
 * the result is reversed back to input order.
 */
package com.dorroria.ondaceroradio.usecase.usecase.schedule

import com.dorroria.ondaceroradio.data.entity.BroadcastDTO
import com.dorroria.ondaceroradio.data.entity.ScheduleDTO
import com.dorroria.ondaceroradio.usecase.entity.ScheduleBO

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

internal class ScheduleListLambda(
    private val owner: GetScheduleUseCaseImpl
) : (List<ScheduleDTO>) -> List<ScheduleBO> {

    override fun invoke(scheduleListDTO: List<ScheduleDTO>): List<ScheduleBO> {

        // Holds the early broadcasts of the day handled in the previous pass, which is the next
        // day in the input. It is empty on the first pass, so the last day gets nothing appended.
        var nextBlock = mutableListOf<BroadcastDTO>()

        val scheduleList = mutableListOf<ScheduleBO>()

        val scheduleDTOs = scheduleListDTO.toMutableList()

        for (dayIndex in scheduleDTOs.lastIndex downTo 0) {

            val currentBlock = mutableListOf<BroadcastDTO>()
            val scheduleDTO = scheduleDTOs[dayIndex]
            val scheduleBroadcasts = scheduleDTO.broadcasts
            val nextBlockCopy = mutableListOf<BroadcastDTO>()
            // The timestamps carry no zone, so they are read as UTC. A string that cannot be
            // parsed makes parse throw ParseException out of invoke.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply {
                timeZone = TimeZone.getTimeZone(
                    "UTC"
                )
            }

            scheduleBroadcasts.forEach { broadcastDTO ->

                sdf.parse(broadcastDTO.startDate)?.let { broadcastDTOStartDate ->

                    val currentDayLimit = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {

                        // The cut-off is 05:59:59.000 UTC on the broadcast's own start date, not
                        // on scheduleDTO.day. Example: a 03:00 start goes to currentBlock and
                        // moves to the day before, while a 06:00 start stays with this day.
                        time = broadcastDTOStartDate
                        set(Calendar.HOUR_OF_DAY, 5)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                        set(Calendar.MILLISECOND, 0)

                    }.time

                    when {

                        // A start of exactly 05:59:59 is not after the limit, so it is carried to
                        // the day before.
                        broadcastDTOStartDate.after(currentDayLimit) -> nextBlockCopy.add(broadcastDTO)
                        else -> currentBlock.add(broadcastDTO)

                    }

                } ?: nextBlockCopy.add(broadcastDTO)
            }

            // Broadcasts up to 05:59:59 are appended to the previous day's schedule
            val broadcastsBO = owner.scheduleMapper.toBroadcastBOList(nextBlockCopy)
            // Carried broadcasts go after the day's own.
            if (nextBlock.size > 0) {
                broadcastsBO.addAll(owner.scheduleMapper.toBroadcastBOList(nextBlock))
                nextBlock.clear()
            }
            // This day's early broadcasts wait for the preceding day's pass. Those of the first
            // input day are still held when the loop ends and end up in no day.
            nextBlock = currentBlock

            // Mapping Schedule Day
            val day = owner.dateMapper.toDate(scheduleDTO.day, "yyyy-MM-dd")
            // Null event lists stay null.
            val globalEvents = scheduleDTO.globalEvents?.map {
                owner.broadcastMapper.toBO(
                    it
                )
            }
            val localEvents = scheduleDTO.localEvents?.map {
                owner.broadcastMapper.toBO(
                    it
                )
            }

            val scheduleBO = ScheduleBO(day, broadcastsBO, globalEvents, localEvents)
            scheduleList.add(scheduleBO)

        }

        scheduleDTOs.removeLastOrNull()

        // Days were added last to first, so reversing the list restores the input order.
        return scheduleList.reversed()

    }
}
