package com.galladex.cliveapp.support

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norletor.libs.common.http.base.BaseRetrofitClient
import stubserver.StubServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * One server replacement from stubs/ for the whole test run, on loopback, over a copy of its data
 * folder; the app is pointed at it by its server setting before anything reads it.
 */
object TestServer {
    private val source: Path = Paths.get("stubs/server/data")
    private val dataDir: Path = Files.createTempDirectory("stub-server")
    private val dataFile: Path = dataDir.resolve("server.json")

    val server: StubServer by lazy {
        Files.newDirectoryStream(source).use { files -> files.forEach { Files.copy(it, dataDir.resolve(it.fileName)) } }
        StubServer(dataFile).start().also { System.setProperty(BaseRetrofitClient.SERVER_URL_PROPERTY, it.url()) }
    }

    private var reportsSeen = 0
    private var requestsSeen = 0

    /** Starts the server if needed, restores its data file and forgets what it saw so far. */
    fun reset() {
        server
        Files.copy(source.resolve("server.json"), dataFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        reportsSeen = server.reports().size
        requestsSeen = server.requests().size
    }

    /** The events reported since the test began. */
    fun reports(): List<JsonObject> = server.reports().drop(reportsSeen)

    /** The event names reported since the test began, in arrival order. */
    fun reportedEvents(): List<String> = reports().map { it["event"].asJsonObject["key"].asString }

    /** The requests since the test began, as "METHOD /path?query". */
    fun requests(): List<String> = server.requests().drop(requestsSeen)

    /** Runs the block while the server is down, as on a failed connection. */
    fun offline(block: () -> Unit) {
        val port = server.port()
        server.stop()
        try {
            block()
        } finally {
            server.start(port)
        }
    }

    fun edit(change: JsonObject.() -> Unit) {
        val data = JsonParser.parseString(Files.readString(dataFile)).asJsonObject
        data.change()
        Files.writeString(dataFile, data.toString())
    }

    fun writeDataFile(name: String, bytes: ByteArray) {
        Files.write(dataDir.resolve(name), bytes)
    }
}
