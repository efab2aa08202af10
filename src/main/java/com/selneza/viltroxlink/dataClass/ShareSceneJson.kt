/*
 * Decodes a JSON string into a ShareScene with a new Jackson mapper; any failure prints its trace
 * and returns an empty ShareScene.
 */
@file:JvmName("ShareSceneKt")

package com.selneza.viltroxlink.dataClass

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

fun String.jsonDecodeToShareScene(): ShareScene {
    val mapper = jacksonObjectMapper()
    return try {
        mapper.readValue(this, ShareScene::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        ShareScene()
    }
}
