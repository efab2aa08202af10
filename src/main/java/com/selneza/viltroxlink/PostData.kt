package com.selneza.viltroxlink

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Posts body to url on a worker thread and hands the HTTP response code and the response text
 * (or the error text the server sent) to callback on that thread. A request that gets no answer
 * gives the code -1 and the exception's message.
 */
fun postData(url: String, body: String, callback: (Int, String) -> Unit) {
    thread {
        val result = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
                val code = connection.responseCode
                val stream = if (code < 400) connection.inputStream else connection.errorStream
                code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            -1 to e.toString()
        }
        callback(result.first, result.second)
    }
}
