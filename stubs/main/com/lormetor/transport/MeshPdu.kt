// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor.transport

import java.nio.ByteBuffer

/**
 * The stand-in's own plain byte format on the mesh GATT characteristics (no encryption):
 * - network PDU: `[0x00, src (2 bytes), dst (2 bytes), opcode (4 bytes), parameters...]`, big-endian;
 * - provisioning PDU: `[0x03, type, payload...]`; the types are the PROV_* constants.
 */
object MeshPdu {
    const val NETWORK = 0x00
    const val PROVISIONING = 0x03

    /** Payload: attention time in seconds (1 byte). */
    const val PROV_INVITE = 0

    /** Payload: number of elements (1 byte). */
    const val PROV_CAPABILITIES = 1

    /** Payload: network key (16 bytes), unicast address (2 bytes), device key (16 bytes). */
    const val PROV_DATA = 2
    const val PROV_COMPLETE = 3

    /** Payload: error code (1 byte). */
    const val PROV_FAILED = 4

    @JvmStatic
    fun provisioning(type: Int, payload: ByteArray = ByteArray(0)): ByteArray =
        byteArrayOf(PROVISIONING.toByte(), type.toByte()) + payload

    @JvmStatic
    fun encode(message: MeshMessage): ByteArray {
        val parameters = message.parameters
        return ByteBuffer.allocate(9 + parameters.size).put(NETWORK.toByte())
            .putShort(message.src.toShort()).putShort(message.dst.toShort())
            .putInt(message.opCode).put(parameters).array()
    }

    /** The message in a network PDU, with its src and dst set; null for any other PDU. */
    @JvmStatic
    fun decode(pdu: ByteArray): MeshMessage? {
        if (pdu.size < 9 || pdu[0].toInt() != NETWORK) return null
        val buffer = ByteBuffer.wrap(pdu, 1, pdu.size - 1)
        val src = buffer.short.toInt() and 0xFFFF
        val dst = buffer.short.toInt() and 0xFFFF
        val opCode = buffer.int
        val parameters = pdu.copyOfRange(9, pdu.size)
        val message = if (opCode == ConfigAppKeyStatus.OP_CODE && parameters.size >= 3) {
            ConfigAppKeyStatus(parameters)
        } else {
            AccessMessage(opCode, parameters)
        }
        return message.also { it.src = src; it.dst = dst }
    }
}
