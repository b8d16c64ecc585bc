package com.galdero.multifix

import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Runs the backend stand-in (stubs/server) on a free local port for the MultiFix tests.
 */
class BackendServer {
    val port: Int = ServerSocket(0).use { it.localPort }
    val baseUrl = "http://127.0.0.1:$port/"
    private val process: Process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path,
        "stubs/server/BackendStandIn.java", port.toString(), "stubs/server/data.json"
    ).redirectErrorStream(true).redirectOutput(File("target/backend-standin-$port.log")).start()

    init {
        val until = System.currentTimeMillis() + 60_000
        while (runCatching { get("") }.isFailure) {
            check(process.isAlive && System.currentTimeMillis() < until) { "backend stand-in did not start" }
            Thread.sleep(200)
        }
    }

    fun post(path: String, form: Map<String, String>): JSONObject {
        val c = URL(baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    fun get(path: String): JSONObject =
        JSONObject((URL(baseUrl + path).openConnection() as HttpURLConnection).inputStream.bufferedReader().readText())

    /** Logs the data file's technician in and returns the session token. */
    fun login(): String =
        post("controllers/mobilev2/bd/login2", mapOf("bdId" to "tech1", "password" to "tech1pass")).getString("bdToken")

    fun stop() {
        process.destroy()
    }
}
