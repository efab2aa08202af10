/*
 * Defines the stored and parcelable record for one lamp, group or series, plus helpers that copy
 * it and convert between bytes, JSON arrays, hex text and MAC strings. Room keeps the constructor
 * properties in the "lamps" table, and the hand-written Parcel code passes the same fields between
 * components in a fixed order. setLedState takes a LedState and fills desc, state, stateJsonString
 * and cmdString, building the command from the lamp's groupPixLen and startPixPos. newCopy, myCopy
 * and ledStateCopy copy different subsets of fields, so the identity fields id and uuid stay
 * apart.
 */
package com.selneza.viltroxlink.Lamp

import android.os.Parcel
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import android.os.Parcelable
import java.util.UUID
import com.selneza.viltroxlink.dataClass.LedState
import com.selneza.viltroxlink.dataClass.createBluetoothCmd
import com.selneza.viltroxlink.dataClass.toDesc
import com.selneza.viltroxlink.dataClass.toJson
import org.json.JSONArray

@Entity(tableName = "lamps")
data class Lamp @JvmOverloads constructor(
    var name: String = "Key Lamp",
    var isFold: Boolean = false,//是否折叠组
    var isGroup: Boolean = false,//是否为组
    var isSeries: Boolean = false,//是否是系列
    var productName: String = "S05",//产品名称
    var numberOfLed: Int = 0,
    var unicastAddress: Int = 0,
    var sceneID: Long = 0,
    var lampID: Long = 0,
    var favoriteId: Long = 0,
    var groupID: Long = 0,//当前灯所在的组
    var mac: Long = 0,
    var type: Long = 0,//类型设备，或灯
    var createTime: Long = 0,
    var stateJsonString: String = "",//状态
    var cmdString: String = "",//指令
    var desc: String = "",//备注
    var state: Boolean = true,//开关

    var mode: Int =0,//灯的状态模式

    var rssi: Int = -1000,
    var rssiTick: Long = 0,
    var battery: Int = 0,

    var connected: Boolean = false,
    var uuid: UUID = UUID.randomUUID(),
    var pixLen: Int = 0, // 一个灯条的长度
    var groupPixLen: Int = 0, // 组长度
    var startPixPos: Int = 0, // 开始像素点位置
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

) : Parcelable {
    // The last row of a scene's list, which gets a spacer below it; not stored.
    @Ignore
    var isLast: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, with Booleans as 1 or 0; createFromParcel reads
     * them back by position, so any added, removed or reordered field must change both methods the
     * same way. isLast is not written and comes back false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (isFold) 1 else 0)
        parcel.writeInt(if (isGroup) 1 else 0)
        parcel.writeInt(if (isSeries) 1 else 0)
        parcel.writeString(productName)
        parcel.writeInt(numberOfLed)
        parcel.writeInt(unicastAddress)
        parcel.writeLong(sceneID)
        parcel.writeLong(lampID)
        parcel.writeLong(favoriteId)
        parcel.writeLong(groupID)
        parcel.writeLong(mac)
        parcel.writeLong(type)
        parcel.writeLong(createTime)
        parcel.writeString(stateJsonString)
        parcel.writeString(cmdString)
        parcel.writeString(desc)
        parcel.writeInt(if (state) 1 else 0)

        parcel.writeInt(mode)

        parcel.writeInt(rssi)
        parcel.writeLong(rssiTick)
        parcel.writeInt(battery)
        parcel.writeInt(if (connected) 1 else 0)
        parcel.writeSerializable(uuid)
        parcel.writeInt(pixLen)
        parcel.writeInt(groupPixLen)
        parcel.writeInt(startPixPos)
        parcel.writeInt(id)
    }

    /**
     * Arguments are read in the same order writeToParcel wrote them; the !! on each readString
     * throws if a null string was written.
     */
    companion object CREATOR : Parcelable.Creator<Lamp> {
        override fun createFromParcel(parcel: Parcel): Lamp {
            val lamp = Lamp(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readSerializable() as UUID,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
            return lamp
        }

        override fun newArray(size: Int): Array<Lamp?> {
           return arrayOfNulls(size)
        }
    }
}




/**
 * Returns null when no LampMode has a matching value.
 */
fun getLampModeByValue(value: Int): LampMode? {
    return LampMode.values().find { it.value == value }
}

// 将 JSON 字符串转换为 byte 数组
fun jsonStringToByteArray(jsonString: String): ByteArray {
    // Throws JSONException when the text is not a JSON array.
    val jsonArray = JSONArray(jsonString)
    return jsonArrayToByteArray(jsonArray)
}

// 将 JSONArray 转换为 byte 数组
fun jsonArrayToByteArray(jsonArray: JSONArray): ByteArray {
    val byteArray = ByteArray(jsonArray.length())
    for (i in 0 until jsonArray.length()) {
        // toByte keeps only the low 8 bits, so 200 becomes -56 and 256 becomes 0.
        byteArray[i] = jsonArray.getInt(i).toByte()
    }
    return byteArray
}

fun byteArrayToJsonArray(byteArray: ByteArray): JSONArray {
    val jsonArray = JSONArray()
    for (byte in byteArray) {
        // Bytes are signed, so 0xC8 is stored as -56; jsonArrayToByteArray turns it back into the
        // same byte.
        jsonArray.put(byte.toInt())  // 将每个 Byte 转换为 Int 并添加到 JSONArray 中
    }
    return jsonArray
}

/**
 * Example: 0x1A2B3C gives "1a2b3c", padded to "0000001a2b3c", which gives "00:00:00:1a:2b:3c";
 * values needing more than 12 hex digits are not cut.
 */
fun Long.toMacAddress(): String {
    return this.toString(16)            // 转换为十六进制字符串
        .padStart(12, '0')  // 确保长度为12位，不足部分前面补0
        .chunked(2)         // 每两个字符分成一组
        .joinToString(":")   // 使用冒号连接
}

/**
 * The copy is built with the default constructor, so it keeps its own new uuid and id 0;
 * unicastAddress, rssiTick and isLast are not copied either.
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
 * Copies the same fields as newCopy into this lamp; its own id, uuid, unicastAddress and rssiTick
 * are kept.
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
 * Copies only the LED state fields that setLedState writes, plus mode.
 */
fun Lamp.ledStateCopy(lamp: Lamp) {
    this.cmdString = lamp.cmdString
    this.stateJsonString = lamp.stateJsonString
    this.desc = lamp.desc
    this.state = lamp.state
    this.mode = lamp.mode
}

fun hexByteArrayToString(byteArray: ByteArray): String {
    // For negative bytes, the Formatter adds 256, so each byte gives two lowercase digits: [0x01,
    // -1] gives "01ff".
    return byteArray.joinToString("") { "%02x".format(it) }

}

fun hexStringToByteArray(hexString: String): UByteArray {
    println("hexStringToByteArray  "+hexString)
    // All whitespace is removed first; with an odd length the last digit is dropped, and non-hex
    // pairs throw NumberFormatException.
    val cleanedString = hexString.replace("\\s".toRegex(), "")
    val byteArray = UByteArray(cleanedString.length / 2)
    for (i in byteArray.indices) {
        val index = i * 2
        // Example: "0A ff" becomes "0Aff", giving [0x0A, 0xFF].
        byteArray[i] = cleanedString.substring(index, index + 2).toInt(16).toUByte()
    }
    return byteArray
}

fun Lamp.setLedState(ledState: LedState) {
    desc = ledState.toDesc()
    state = ledState.state == 1
    stateJsonString = ledState.toJson()
    // The command depends on groupPixLen and startPixPos, so set those before calling this; state
    // is true only when ledState.state is exactly 1.
    cmdString = hexByteArrayToString(ledState.createBluetoothCmd(groupPixLen,startPixPos))
    println("cmdString  : "+cmdString)
}

/**
 * Whether the lamp answers in its scene's mesh, as the last search found it.
 */
val Lamp.isConnectedScene: Boolean
    get() = connected

fun Lamp.getDescription(): String {
    return ""
}
