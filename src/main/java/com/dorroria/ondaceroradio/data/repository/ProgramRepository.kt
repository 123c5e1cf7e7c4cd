package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.ProgramDTO
import com.dorroria.ondaceroradio.data.entity.ProgramSectionDTO
import com.dorroria.ondaceroradio.data.entity.ScheduleDTO
import io.reactivex.Single

/**
 * The programmes, their sections and the schedule, each read from the url the content gives.
 */
interface ProgramRepository {
    /**
     * A null stationId lists the programmes of every station.
     */
    fun getPrograms(url: String, stationId: String?): Single<List<ProgramDTO>>
    fun getProgram(url: String): Single<ProgramDTO>
    fun getSections(url: String): Single<List<ProgramSectionDTO>>
    fun getSection(url: String): Single<ProgramSectionDTO>

    /**
     * days days from the date ("yyyy-MM-dd"), or from today when it is null.
     */
    fun getSchedule(url: String, date: String?, days: Int): Single<List<ScheduleDTO>>
}
