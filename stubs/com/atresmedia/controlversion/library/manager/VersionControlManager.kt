/*
 * Stand-in for the version-control library (com.atresmedia.controlversion), which no registry
 * serves: a small working replacement. It reads the version property at versionUrl (a JSON object
 * with "minVersion"), compares it with the app's version and answers FORCE_UPDATE when the app is
 * older, OK otherwise or when the property can't be read. Requests for the content hosts
 * (*.example) go to the local content server when the system property "content.server.url" holds
 * its url, as the app's own HTTP client does. The answer comes on the main thread.
 */
package com.atresmedia.controlversion.library.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.atresmedia.controlversion.library.entity.VersionControlResult
import com.google.gson.JsonParser
import java.net.URL
import java.util.concurrent.Executors

class VersionControlManager private constructor(private val versionUrl: String, private val buildVersion: String) {

    fun getVersionControl(callback: (VersionControlResult) -> Unit) {
        io.execute {
            val result = try {
                val minVersion = JsonParser.parseString(URL(localUrl(versionUrl)).readText()).asJsonObject["minVersion"].asString
                if (compare(buildVersion, minVersion) < 0) VersionControlResult.FORCE_UPDATE else VersionControlResult.OK
            } catch (e: Exception) {
                Log.w("VersionControlManager", "Version check failed: $e")
                VersionControlResult.OK
            }
            Handler(Looper.getMainLooper()).post { callback(result) }
        }
    }

    private fun localUrl(url: String): String {
        val server = System.getProperty("content.server.url") ?: return url
        val parsed = URL(url)
        return if (parsed.host.endsWith(".example")) server.trimEnd('/') + parsed.file else url
    }

    /** Compares dotted versions number by number: "2.9" < "2.12.1". */
    private fun compare(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    class Builder(context: Context, private val versionUrl: String, private val defBuildVersion: String) {
        fun build() = VersionControlManager(versionUrl, defBuildVersion)
    }

    private companion object {
        val io = Executors.newSingleThreadExecutor()
    }
}
