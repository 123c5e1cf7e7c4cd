package com.dorroria.ondaceroradio.data.network

import com.dorroria.ondaceroradio.data.entity.CheckUrlDTO
import com.dorroria.ondaceroradio.data.entity.ContentLinkDTO
import com.dorroria.ondaceroradio.data.entity.PlaylistItemDTO
import com.dorroria.ondaceroradio.data.entity.ProgramDTO
import com.dorroria.ondaceroradio.data.entity.ProgramSectionDTO
import com.dorroria.ondaceroradio.data.entity.ScheduleDTO
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface OndaCeroApi {

    /**
     * Null query values are left out of the request.
     */
    @GET
    fun getContentLink(
        @Url url: String,
        @Query("contentType") contentType: Int?,
        @Query("order") order: Int?,
        @Query("locations") locations: List<String?>?,
        @Query("isScheduled") isScheduled: Boolean?,
        @Query("idStation") idStation: String?,
        @Query("what") what: String?
    ): Single<ContentLinkDTO>

    @GET
    fun getAudio(@Url url: String, @Query("siteId") siteId: String?): Single<PlaylistItemDTO>

    /**
     * The contents that a web url (its path) resolves to; none when it resolves to nothing.
     */
    @GET("cmsradios/v1/checkurl")
    fun checkUrl(@Query("url") url: String): Single<List<CheckUrlDTO>>

    /**
     * The programmes behind a url; a null stationId lists those of every station.
     */
    @GET
    fun getPrograms(@Url url: String, @Query("stationId") stationId: String?): Single<List<ProgramDTO>>

    @GET
    fun getProgram(@Url url: String): Single<ProgramDTO>

    @GET
    fun getSections(@Url url: String): Single<List<ProgramSectionDTO>>

    @GET
    fun getSection(@Url url: String): Single<ProgramSectionDTO>

    /**
     * days days of schedule from date ("yyyy-MM-dd"); a null date starts today.
     */
    @GET
    fun getSchedule(@Url url: String, @Query("date") date: String?, @Query("days") days: Int): Single<List<ScheduleDTO>>
}
