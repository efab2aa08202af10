package com.selneza.viltroxlink.Lamp

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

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
    var id: Int = 0,

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here defines the wire format, and createFromParcel reads it back in exactly
     * this sequence. Booleans are written as ints, 1 for true and 0 for false, and are read back
     * as "!= 0".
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
        // The UUID goes through Java serialization, so it is read back with readSerializable and
        // cast to UUID.
        parcel.writeSerializable(uuid)
        parcel.writeInt(pixLen)
        parcel.writeInt(groupPixLen)
        parcel.writeInt(startPixPos)
        parcel.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<Lamp> {
        override fun createFromParcel(parcel: Parcel): Lamp {
            // Arguments are positional, so they must follow the constructor's parameter order, and
            // that is the same order writeToParcel uses. A field added to or moved in the
            // constructor has to be moved in both places at once, or every later value is read
            // into the wrong field.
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

        /**
         * Slots stay null until Parcel fills them.
         */
        override fun newArray(size: Int): Array<Lamp?> {
           return arrayOfNulls(size)
        }
    }
}
