// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor.transport

/** A mesh message: an opcode and its parameter bytes, with the source and destination addresses. */
abstract class MeshMessage {
    @JvmField
    protected var mParameters: ByteArray? = null

    abstract val opCode: Int

    val parameters: ByteArray get() = mParameters ?: ByteArray(0)

    /** Set when the message is sent or received. */
    var src: Int = 0
    var dst: Int = 0
}

/** A configuration message; a subclass builds mParameters in assembleMessageParameters. */
abstract class ConfigMessage : MeshMessage() {
    protected abstract fun assembleMessageParameters()
}

/** A message as it came off the transport (or as a device answers), with any opcode. */
class AccessMessage(override val opCode: Int, parameters: ByteArray) : MeshMessage() {
    init {
        mParameters = parameters
    }
}
