// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor.transport

import com.lormetor.ApplicationKey

/** Gives a node an application key. Parameters: key index (2 bytes, little-endian), then the key. */
class ConfigAppKeyAdd(val appKey: ApplicationKey) : ConfigMessage() {
    override val opCode: Int get() = OP_CODE

    init {
        assembleMessageParameters()
    }

    override fun assembleMessageParameters() {
        mParameters = byteArrayOf(appKey.keyIndex.toByte(), (appKey.keyIndex shr 8).toByte()) + appKey.key
    }

    companion object {
        const val OP_CODE = 0x00
    }
}

/** A node's answer to ConfigAppKeyAdd. Parameters: status (0 = success), key index (2 bytes, LE). */
class ConfigAppKeyStatus(parameters: ByteArray) : MeshMessage() {
    override val opCode: Int get() = OP_CODE

    init {
        mParameters = parameters
    }

    val isSuccessful: Boolean get() = parameters[0].toInt() == 0
    val appKeyIndex: Int get() = (parameters[1].toInt() and 0xFF) or ((parameters[2].toInt() and 0xFF) shl 8)

    companion object {
        const val OP_CODE = 0x8003
    }
}
