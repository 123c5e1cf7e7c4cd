// Stand-in for the content servers the app reads (api.radio.example, api.station.example,
// properties.media.example, properties.radio.example, statics.radio.example) and for its Firestore
// live document, none of which can be reached here. It answers every endpoint the app calls from
// the JSON files in data/ beside it, computing each answer from the request: a property by its key,
// the stations nearest first, programmes by type or station, a programme with its tabs and
// sections, pages of audios, the schedule of the days asked, a station's live programme with its signal,
// and a WAV tone for every audio and live stream. Requests are routed by path, whatever the host. The app's
// requests reach it only when the system property CONTENT_SERVER_URL holds its url (the data
// layer's networkModule and the Firestore stand-in read it); a real build never sets it.
package com.quatabex.melodiafm.stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class ContentServer(private val dataDir: File = File(System.getProperty("user.dir"), DATA_DIR), port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Where the server answers, e.g. http://127.0.0.1:40123 */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start() = apply {
        server.executor = Executors.newCachedThreadPool { Thread(it, "content-server").apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try {
                respond(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                exchange.sendResponseHeaders(500, -1)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    private fun respond(exchange: HttpExchange) {
        val uri = exchange.requestURI
        // /stream/geoblocked-<name>.wav: a stream closed to the listener's country
        if (uri.path.startsWith("/stream/geoblocked-")) return exchange.sendResponseHeaders(403, -1)
        val query = uri.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val answer = answer(uri.path.trimEnd('/').split('/').drop(1), query)
        val (type, body) = when (answer) {
            null -> "application/json" to """{"error":"not found"}""".toByteArray()
            is ByteArray -> "audio/wav" to answer
            is String -> "text/html; charset=utf-8" to answer.toByteArray()
            else -> "application/json; charset=utf-8" to GsonBuilder().disableHtmlEscaping().create().toJson(answer).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** The answer to a request: a JsonElement, a WAV (ByteArray), a page (String) or null (404). */
    private fun answer(path: List<String>, q: Map<String, String>): Any? = when (path.firstOrNull()) {
        // /properties/v1/find/radio-properties?key=stations, /properties/v1/find/app-properties?key=...
        "properties" -> path.getOrNull(3)?.let { file -> data(file).asJsonObject[q["key"]] }
        // /firestore/<collection>/<station id>: the live document, the same as the API's
        "firestore" -> path.getOrNull(2)?.let { live(it) }
        // /stream/<name>.wav: every audio plays the same tone, every live signal a longer one
        "stream" -> if (path.getOrNull(1).orEmpty().startsWith("live-")) liveWav else wav
        // statics.radio.example/assets/legal/<page>.html
        "assets" -> "<html><body><h1>${path.last().substringBefore('.')}</h1></body></html>"
        "cmsradios" -> cms(path.drop(2), q)
        else -> null
    }

    private fun cms(path: List<String>, q: Map<String, String>): Any? = when (path.getOrNull(0)) {
        "url" -> resolve(q["href"])?.let { obj("href" to it["href"]) }
        "checkurl" -> JsonArray().apply { resolve(q["url"])?.let { add(it) } }
        "live" -> q["stationId"]?.let { live(it) }
        "stations" -> stations(q["lat"]?.toDoubleOrNull(), q["lon"]?.toDoubleOrNull())
        "schedule" -> schedule(q["date"]?.let(LocalDate::parse) ?: LocalDate.now(), q["days"]?.toInt() ?: 7)
        "programs" -> programs(path.drop(1), q)
        "audios" -> audios(path.drop(1), q)
        else -> null
    }

    // ---- programmes and sections

    private fun programs(path: List<String>, q: Map<String, String>): Any? {
        if (path.isEmpty()) {
            // /programs?types=programa,podcast and/or ?stationId=1
            val types = q["types"]?.split(',')
            return JsonArray().apply {
                list("programs").filter { p ->
                    (types == null || p["types"].asJsonArray.any { it.asString in types }) &&
                        (q["stationId"] == null || p["stations"].asJsonArray.any { it.asString == q["stationId"] })
                }.forEach { add(program(it)) }
            }
        }
        val program = list("programs").firstOrNull { it["id"].asString == path[0] } ?: return null
        val sections = program["sections"].asJsonArray.map { section(program, it.asJsonObject) }
        return when {
            path.size == 1 -> program(program)
            path[1] != "sections" -> null
            path.size == 2 -> JsonArray().apply { sections.forEach(::add) }
            else -> sections.firstOrNull { it["id"].asString == path[2] }
        }
    }

    /** A programme as the API gives it: its fields, its self link, its web address and its tabs' urls. */
    private fun program(p: JsonObject) = p.deepCopy().apply {
        val id = p["id"].asString
        remove("sections")
        addProperty("webUrl", "$WEB/programas/${p["slug"].asString}/")
        addProperty("shareUrl", "$WEB/programas/${p["slug"].asString}/")
        add("links", links("self" to "${API}programs/$id"))
        add("tabs", JsonArray().apply {
            p["tabs"].asJsonArray.map { it.asJsonObject.deepCopy() }.forEach { tab ->
                tab.addProperty("url", if (tab["type"].asString == "SECTIONS") "${API}programs/$id/sections"
                    else "${API}audios/tab?programId=$id&tabId=${tab["id"].asString}")
                add(tab)
            }
        })
    }

    private fun section(program: JsonObject, s: JsonObject) = s.deepCopy().apply {
        val programId = program["id"].asString
        addProperty("shareUrl", "$WEB/programas/${program["slug"].asString}/${s["slug"].asString}/")
        add("links", links(
            "self" to "${API}programs/$programId/sections/${s["id"].asString}",
            "audios" to "${API}audios/tab?programId=$programId&sectionId=${s["id"].asString}"
        ))
    }

    /** What a web address (a programme's or a section's page) stands for, as a CheckUrlDTO. */
    private fun resolve(webUrl: String?): JsonObject? {
        val parts = URI(webUrl ?: return null).path.split('/').filter { it.isNotEmpty() }
        if (parts.firstOrNull() != "programas" || parts.size !in 2..3) return null
        val program = list("programs").firstOrNull { it["slug"].asString == parts[1] } ?: return null
        val id = program["id"].asString
        if (parts.size == 2) return obj("id" to id, "type" to "program", "href" to "${API}programs/$id")
        val section = program["sections"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["slug"].asString == parts[2] } ?: return null
        return obj("id" to section["id"].asString, "type" to "section", "href" to "${API}programs/$id/sections/${section["id"].asString}")
    }

    // ---- audios

    private fun audios(path: List<String>, q: Map<String, String>): Any? {
        val audios = list("audios")
        if (path == listOf("tab")) {
            // A tab's or a section's audios, newest first, one page: offset and limit as the app sends them
            val all = audios.filter { a ->
                a["programId"].asString == q["programId"] &&
                    (q["tabId"] == null || a["tab"]?.asString == q["tabId"]) &&
                    (q["sectionId"] == null || a["sectionId"]?.asString == q["sectionId"])
            }.sortedByDescending { it["publicationDate"].asString }
            val offset = q[OFFSET]?.toInt() ?: 0
            val limit = q[LIMIT]?.toInt() ?: all.size
            return contentLink(all.drop(offset).take(limit), offset, limit, all.size)
        }
        val audio = audios.firstOrNull { it["id"].asString == path.getOrNull(0) } ?: return null
        return when (path.getOrNull(1)) {
            // /audios/<id>: the audio as a PlaylistItemDTO
            null -> {
                val program = list("programs").first { it["id"].asString == audio["programId"].asString }
                val section = program["sections"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asString == audio["sectionId"]?.asString }
                obj(
                    "audioId" to audio["id"].asString, "name" to audio["name"].asString,
                    "description" to audio["description"].asString, "url" to stream(audio),
                    "date" to audio["publicationDate"].asString, "duration" to audio["duration"].asLong,
                    "type" to "audio", "links" to audioLinks(audio), "programId" to program["id"].asString,
                    "vcProgram" to program["name"].asString, "vcSection" to section?.get("name")?.asString,
                    "shareurl" to "$WEB/programas/${program["slug"].asString}/audios/${audio["id"].asString}/"
                )
            }
            // /audios/<id>/player: the audio as a content link of one
            "player" -> contentLink(listOf(audio), 0, 1, 1)
            else -> null
        }
    }

    /** A ContentLinkDTO: the page's audios in one group per programme, and where the page sits. */
    private fun contentLink(page: List<JsonObject>, offset: Int, limit: Int, total: Int) = JsonObject().apply {
        add("group", JsonArray().apply {
            page.groupBy { it["programId"].asString }.values.forEach { audios ->
                add(obj("audios" to JsonArray().apply {
                    audios.forEach { a ->
                        add(obj(
                            "id" to a["id"].asString, "name" to a["name"].asString, "description" to a["description"].asString,
                            "duration" to a["duration"].asLong, "publicationDate" to a["publicationDate"].asString,
                            "links" to audioLinks(a), "programId" to a["programId"].asString
                        ))
                    }
                }))
            }
        })
        add("pagination", obj("offset" to offset, "limit" to limit, "total" to total))
    }

    private fun audioLinks(audio: JsonObject) = links("player" to "${API}audios/${audio["id"].asString}/player", "audio" to stream(audio))

    private fun stream(audio: JsonObject) = "$url/stream/${audio["id"].asString}.wav"

    // ---- stations, schedule, live

    /** The stations, nearest first when the request says where the user is. */
    private fun stations(lat: Double?, lon: Double?) = JsonArray().apply {
        val stations = list("stations")
        (if (lat == null || lon == null) stations else stations.sortedBy { s ->
            val dLat = s["lat"].asDouble - lat
            val dLon = (s["lon"].asDouble - lon) * cos(lat * PI / 180)
            dLat * dLat + dLon * dLon
        }).forEach(::add)
    }

    /** The given number of days from the given date, each from the week's plan for its weekday (times in UTC). */
    private fun schedule(from: LocalDate, days: Int) = JsonArray().apply {
        val plan = data("schedule").asJsonObject
        val programs = list("programs")
        for (day in (0 until days).map { from.plusDays(it.toLong()) }) {
            val broadcasts = JsonArray()
            (plan[day.dayOfWeek.name] ?: plan["weekday"]).asJsonArray.map { it.asJsonObject }.forEach { b ->
                val start = LocalTime.parse(b["start"].asString)
                val end = LocalTime.parse(b["end"].asString)
                val program = programs.first { it["id"].asString == b["programId"].asString }
                broadcasts.add(obj(
                    "startDate" to "${day}T$start:00",
                    "endDate" to "${if (end > start) day else day.plusDays(1)}T$end:00",
                    "program" to program(program)
                ))
            }
            add(obj("day" to day.toString(), "broadcasts" to broadcasts, "globalEvents" to null, "localEvents" to null))
        }
    }

    /**
     * A station's live document (LiveDTO), or null when the station has none; each item's signal is the tone
     * (or the stream the item names), its slot (start, end) today's in Madrid.
     */
    private fun live(stationId: String): JsonElement? = data("live").asJsonObject[stationId]?.also { live ->
        live.asJsonObject["current"].asJsonArray.forEach {
            it.asJsonObject.addProperty("streamUrl", "$url/stream/${it.asJsonObject["stream"]?.asString ?: "live-$stationId"}.wav")
        }
        val today = LocalDate.now(ZoneId.of("Europe/Madrid"))
        (live.asJsonObject["current"].asJsonArray + (live.asJsonObject["nextItems"]?.asJsonArray ?: JsonArray())).map { it.asJsonObject }
            .filter { it.has("start") }.forEach { item ->
                val start = LocalTime.parse(item["start"].asString)
                val end = LocalTime.parse(item["end"].asString)
                item.addProperty("startHour", "${today}T$start:00")
                item.addProperty("endHour", "${if (end > start) today else today.plusDays(1)}T$end:00")
            }
    }

    // ---- helpers

    private fun data(name: String) = JsonParser.parseString(File(dataDir, "$name.json").readText())

    private fun list(name: String) = data(name).asJsonArray.map { it.asJsonObject }

    private fun links(vararg links: Pair<String, String>) = JsonArray().apply {
        links.forEach { (type, href) -> add(obj("type" to type, "href" to href)) }
    }

    private fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply {
        fields.forEach { (name, value) ->
            when (value) {
                is JsonElement -> add(name, value)
                is Number -> addProperty(name, value)
                is String -> addProperty(name, value)
                null -> add(name, null)
            }
        }
    }

    companion object {
        /** The system property that sends the app's requests for the content hosts to this server. */
        const val CONTENT_SERVER_URL = "content.server.url"

        /** The data files, from the project folder. */
        const val DATA_DIR = "stubs/com/quatabex/melodiafm/stubs/server/data"

        /** Where the API's own links point; the app's requests for this host come here too. */
        private const val API = "https://api.station.example/cmsradios/v1/"
        private const val WEB = "https://www.station.example"

        /** The query parameters that carry a page's offset and limit in the app's content-link requests. */
        private const val OFFSET = "contentType"
        private const val LIMIT = "order"

        /** Three seconds of a 440 Hz tone, 16-bit mono PCM at 16 kHz, in a WAV file. */
        private val wav: ByteArray by lazy { tone(3) }

        /** A minute of the tone, for the live signals. */
        private val liveWav: ByteArray by lazy { tone(60) }

        private fun tone(seconds: Int): ByteArray {
            val rate = 16000
            val samples = rate * seconds
            val out = ByteArrayOutputStream()
            DataOutputStream(out).apply {
                fun le(v: Int, bytes: Int) = repeat(bytes) { writeByte(v shr (8 * it)) }
                writeBytes("RIFF"); le(36 + samples * 2, 4); writeBytes("WAVEfmt ")
                le(16, 4); le(1, 2); le(1, 2); le(rate, 4); le(rate * 2, 4); le(2, 2); le(16, 2)
                writeBytes("data"); le(samples * 2, 4)
                repeat(samples) { le((sin(2 * PI * 440 * it / rate) * 8000).toInt(), 2) }
            }
            return out.toByteArray()
        }

        /** Starts the server by hand: `main [port [data folder]]`; it prints its url and runs until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ContentServer(File(args.getOrNull(1) ?: DATA_DIR).absoluteFile, args.getOrNull(0)?.toInt() ?: 8080).start()
            println("Content server at ${server.url}: run the app with -D$CONTENT_SERVER_URL=${server.url}")
        }
    }
}
