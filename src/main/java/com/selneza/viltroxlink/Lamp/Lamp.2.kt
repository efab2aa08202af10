package com.selneza.viltroxlink.Lamp

import com.selneza.viltroxlink.dataClass.LedState
import com.selneza.viltroxlink.dataClass.createBluetoothCmd
import com.selneza.viltroxlink.dataClass.toDesc
import com.selneza.viltroxlink.dataClass.toJson
import org.json.JSONArray

enum class LampMode(val value: Int) {
    CCT(0x00),
    HSL(0x01),
    FX(0x02),
    RGBWY(0x05),
    XY(0x06),
    CHIP(0x07),
    FXP(0x0A),
    MAC_OFF(0x60),
    MAC_ON(0x61),
    PICK(0x62),
    FAV(0x63)
}



/**
 * Returns null for a value that no LampMode has.
 */
fun getLampModeByValue(value: Int): LampMode? {
    return LampMode.values().find { it.value == value }
}

// 将 JSON 字符串转换为 byte 数组
fun jsonStringToByteArray(jsonString: String): ByteArray {
    val jsonArray = JSONArray(jsonString)
    return jsonArrayToByteArray(jsonArray)
}

// 将 JSONArray 转换为 byte 数组
fun jsonArrayToByteArray(jsonArray: JSONArray): ByteArray {
    val byteArray = ByteArray(jsonArray.length())
    for (i in 0 until jsonArray.length()) {
        // Each int is cut to its low 8 bits: 255 becomes -1 and 256 becomes 0.
        byteArray[i] = jsonArray.getInt(i).toByte()
    }
    return byteArray
}

fun byteArrayToJsonArray(byteArray: ByteArray): JSONArray {
    val jsonArray = JSONArray()
    for (byte in byteArray) {
        // Bytes are signed, so 0xFF is stored as -1. jsonArrayToByteArray turns it back into the
        // same byte.
        jsonArray.put(byte.toInt())  // 将每个 Byte 转换为 Int 并添加到 JSONArray 中
    }
    return jsonArray
}

/**
 * The result is lowercase and has no length cap. For example, 0xAABBCCDDEEFF gives
 * "aa:bb:cc:dd:ee:ff" and 0x1 gives "00:00:00:00:00:01".
 */
fun Long.toMacAddress(): String {
    return this.toString(16)            // 转换为十六进制字符串
        .padStart(12, '0')  // 确保长度为12位，不足部分前面补0
        .chunked(2)         // 每两个字符分成一组
        .joinToString(":")   // 使用冒号连接
}

/**
 * Builds a separate instance. id is not copied, so the result keeps Lamp()'s default id and can be
 * inserted as a new row.
 */
fun Lamp.newCopy(): Lamp {
    val newLamp = Lamp()
    newLamp.name = this.name
    newLamp.isFold = this.isFold
    newLamp.isGroup = this.isGroup
    newLamp.isSeries = this.isSeries
    newLamp.productName = this.productName
    newLamp.numberOfLed = this.numberOfLed
    newLamp.sceneID = this.sceneID
    newLamp.lampID = this.lampID
    newLamp.favoriteId = this.favoriteId
    newLamp.groupID = this.groupID
    newLamp.mac = this.mac
    newLamp.type = this.type
    newLamp.cmdString = this.cmdString
    newLamp.stateJsonString = this.stateJsonString
    newLamp.desc = this.desc
    newLamp.createTime = this.createTime
    newLamp.state = this.state
    newLamp.mode = this.mode
    newLamp.rssi = this.rssi
    newLamp.battery = this.battery
    newLamp.connected = this.connected
    newLamp.pixLen = this.pixLen
    newLamp.groupPixLen = this.groupPixLen
    newLamp.startPixPos = this.startPixPos
    return newLamp
}

/**
 * Overwrites every field but id, so the target keeps its own row identity.
 */
fun Lamp.myCopy(lamp: Lamp) {
    this.name = lamp.name
    this.isFold = lamp.isFold
    this.isGroup = lamp.isGroup
    this.isSeries = lamp.isSeries
    this.productName = lamp.productName
    this.numberOfLed = lamp.numberOfLed
    this.sceneID = lamp.sceneID
    this.lampID = lamp.lampID
    this.favoriteId = lamp.favoriteId
    this.groupID = lamp.groupID
    this.mac = lamp.mac
    this.type = lamp.type
    this.cmdString = lamp.cmdString
    this.stateJsonString = lamp.stateJsonString
    this.desc = lamp.desc
    this.createTime = lamp.createTime
    this.state = lamp.state
    this.mode = lamp.mode
    this.rssi = lamp.rssi
    this.battery = lamp.battery
    this.connected = lamp.connected
    this.pixLen = lamp.pixLen
    this.groupPixLen = lamp.groupPixLen
    this.startPixPos = lamp.startPixPos
}

/**
 * Copies only the LED state fields and leaves identity, scene and connection fields as they are.
 */
fun Lamp.ledStateCopy(lamp: Lamp) {
    this.cmdString = lamp.cmdString
    this.stateJsonString = lamp.stateJsonString
    this.desc = lamp.desc
    this.state = lamp.state
    this.mode = lamp.mode
}

fun hexByteArrayToString(byteArray: ByteArray): String {
    // Each byte becomes two lowercase hex digits regardless of sign, so [0x0A, -1] gives "0aff".
    return byteArray.joinToString("") { "%02x".format(it) }

}

fun hexStringToByteArray(hexString: String): UByteArray {
    println("hexStringToByteArray  "+hexString)
    // Whitespace is stripped first. With an odd length the last digit is dropped, and a non-hex
    // pair throws NumberFormatException.
    val cleanedString = hexString.replace("\\s".toRegex(), "")
    val byteArray = UByteArray(cleanedString.length / 2)
    for (i in byteArray.indices) {
        val index = i * 2
        byteArray[i] = cleanedString.substring(index, index + 2).toInt(16).toUByte()
    }
    return byteArray
}

fun Lamp.setLedState(ledState: LedState) {
    desc = toDesc(ledState)
    // Only a state value of exactly 1 counts as on.
    state = ledState.state == 1
    stateJsonString = toJson(ledState)
    // The command bytes depend on groupPixLen and startPixPos, so set those before calling this.
    cmdString = hexByteArrayToString(createBluetoothCmd(ledState,groupPixLen,startPixPos))
    println("cmdString  : "+cmdString)
}

fun Lamp.getDescription(): String {
    return ""
}
