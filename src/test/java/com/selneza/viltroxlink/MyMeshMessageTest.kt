/*
 * Round-trips a MyMeshMessage through one MeshManagerApi. createMeshPdu builds the PDU for address
 * 0x0005 and hands it to sendPdu. handleNotifications, fed that same PDU, decodes it and reports
 * it to onMeshMessageReceived. The callbacks are set first, since the PDU is captured only through
 * sendPdu.
 */
package com.selneza.viltroxlink

import androidx.test.core.app.ApplicationProvider
import com.lormetor.MeshManagerApi
import com.lormetor.MeshManagerCallbacks
import com.lormetor.transport.MeshMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyMeshMessageTest {

    @Test
    fun aMessageSentToAnAddressComesBackFromItsTransportBytes() {
        val api = MeshManagerApi(ApplicationProvider.getApplicationContext())
        val sent = mutableListOf<ByteArray>()
        val received = mutableListOf<Pair<Int, MeshMessage>>()
        api.setMeshManagerCallbacks(object : MeshManagerCallbacks {
            override fun sendPdu(pdu: ByteArray) { sent += pdu }
            override fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage) { received += src to meshMessage }
        })
        // Four parameter bytes that must come back unchanged after encoding and decoding.
        val parameters = byteArrayOf(0x14, 0x00, 0x78, 0x64)

        // Uses the network's first app key. 0xC1 is the opcode expected back from the decoded
        // message.
        api.createMeshPdu(0x0005, MyMeshMessage(api.meshNetwork!!.appKeys[0], 0, 0xC1, parameters))
        api.handleNotifications(sent.single())

        val (src, message) = received.single()
        // The decoded message's source is the provisioner's own address, since this API sent it.
        assertEquals(api.meshNetwork!!.provisionerAddress, src)
        assertEquals(0x0005, message.dst)
        assertEquals(0xC1, message.opCode)
        assertArrayEquals(parameters, message.parameters)
    }
}
