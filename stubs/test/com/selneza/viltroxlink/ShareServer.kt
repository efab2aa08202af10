// Stand-in for the share server, which can't be had here: a JDK HttpServer on a loopback port that
// answers the app's share endpoint (POST /api/weixin/getShareScene, body: comma-joined share codes)
// from the shares held in a store file (stubs/test/share-store.json: share code -> share JSON).
// Point the app at it with the system property "shareSceneUrl" = url.
package com.selneza.viltroxlink

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class ShareServer(storeFile: File = File("stubs/test/share-store.json")) {
    private val mapper = ObjectMapper()
    private val store = mapper.readTree(storeFile)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://${server.address.hostString}:${server.address.port}$PATH"

    init {
        // No code gives 400, an unknown code 404, else 200 with the shares of all codes in one.
        server.createContext(PATH) { exchange ->
            val codes = exchange.requestBody.readBytes().decodeToString()
                .split(",").map { it.trim() }.filter { it.isNotEmpty() }
            val unknown = codes.firstOrNull { !store.has(it) }
            val (status, reply) = when {
                codes.isEmpty() -> 400 to "no share code"
                unknown != null -> 404 to "no share for code $unknown"
                else -> {
                    val share = mapper.createObjectNode()
                    share.put("version", codes.maxOf { store[it]["version"].asInt() })
                    val lamps = share.putArray("lamps")
                    val scenes = share.putArray("scenes")
                    codes.forEach { lamps.addAll(store[it]["lamps"].toList()); scenes.addAll(store[it]["scenes"].toList()) }
                    200 to mapper.writeValueAsString(share)
                }
            }
            val bytes = reply.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    companion object {
        const val PATH = "/api/weixin/getShareScene"
    }
}
