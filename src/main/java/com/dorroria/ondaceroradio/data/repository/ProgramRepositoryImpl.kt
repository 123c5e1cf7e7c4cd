/*
 * Passes each call's arguments unchanged to the OndaCeroApi method of the same name and returns
 * that result as is. Errors and empty lists therefore come straight from the API.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.network.OndaCeroApi

class ProgramRepositoryImpl(private val api: OndaCeroApi) : ProgramRepository {
    override fun getPrograms(url: String, stationId: String?) = api.getPrograms(url, stationId)
    override fun getProgram(url: String) = api.getProgram(url)
    override fun getSections(url: String) = api.getSections(url)
    override fun getSection(url: String) = api.getSection(url)
    override fun getSchedule(url: String, date: String?, days: Int) = api.getSchedule(url, date, days)
}
