/*
 * Turns a ScheduleBO into a ScheduleVO. It formats the single date three ways through DateMapper
 * and converts all three broadcast lists through BroadcastMapper. The resulting schedule always
 * starts out inactive.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ScheduleBO
import com.dorroria.shared.entity.ScheduleVO

internal class ScheduleMapperImpl(
	private val broadcastMapper: BroadcastMapper,
	private val dateMapper: DateMapper
): ScheduleMapper {
	override fun toScheduleVO(input: ScheduleBO): ScheduleVO {
		return ScheduleVO(
			day = input.date.let {
				dateMapper.format(it, "d")
			},
			dayOfWeek = input.date.let {
				// Removes dots from the abbreviated weekday and uppercases it, so a formatter
				// output such as "lun." becomes "LUN".
				dateMapper.format(it, "EEE").replace(".", "").uppercase()
			},
			date = input.date.let{
				dateMapper.format(it, "dd/MM/yyyy")
			},
			broadcasts = input.broadcasts.map {
				broadcastMapper.toBroadcastVO(it)
			},
			firstBroadcasts = input.globalEvents?.let{
				it.map{ beforeBroadcast ->
					broadcastMapper.toBroadcastVO(beforeBroadcast)
				}
			} ?: listOf(),
			secondBroadcasts = input.localEvents?.let{
				it.map{ afterBroadcast ->
					broadcastMapper.toBroadcastVO(afterBroadcast)
				}
			} ?: listOf(),
			active = false,
		)
	}
}
