// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves. It keeps
// the network in memory; the app keeps it as the string exportMeshNetwork gives.
package com.lormetor

import android.content.Context
import com.lormetor.provisionerstates.UnprovisionedMeshNode
import com.lormetor.transport.ConfigAppKeyStatus
import com.lormetor.transport.Element
import com.lormetor.transport.MeshMessage
import com.lormetor.transport.MeshPdu
import com.lormetor.transport.ProvisionedMeshNode
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Provisions devices into the mesh network, turns messages into the bytes for the GATT link and the
 * bytes coming back into messages. The context is taken for the callers' sake only.
 */
class MeshManagerApi(@Suppress("UNUSED_PARAMETER") context: Context) {
    var meshNetwork: MeshNetwork? = MeshNetwork.create()
        private set
    private var callbacks: MeshManagerCallbacks? = null
    private var provisioningNode: UnprovisionedMeshNode? = null

    fun setMeshManagerCallbacks(callbacks: MeshManagerCallbacks) {
        this.callbacks = callbacks
    }

    /** Invites the device (connected over its provisioning service) to be provisioned. */
    fun identifyNode(deviceUuid: UUID, attentionTimer: Int = 5) {
        provisioningNode = UnprovisionedMeshNode(deviceUuid)
        callbacks?.sendPdu(MeshPdu.provisioning(MeshPdu.PROV_INVITE, byteArrayOf(attentionTimer.toByte())))
    }

    /** Gives the node the next free unicast address and a device key, and sends them with the network key. */
    fun startProvisioning(node: UnprovisionedMeshNode) {
        val network = meshNetwork ?: throw IllegalStateException("No mesh network loaded")
        node.unicastAddress = network.nextAvailableUnicastAddress(node.numberOfElements)
        node.deviceKey = MeshNetwork.randomKey()
        provisioningNode = node
        val data = ByteBuffer.allocate(34).put(network.netKey).putShort(node.unicastAddress.toShort()).put(node.deviceKey)
        callbacks?.sendPdu(MeshPdu.provisioning(MeshPdu.PROV_DATA, data.array()))
    }

    /** Sends the message from the provisioner to dst. */
    fun createMeshPdu(dst: Int, meshMessage: MeshMessage) {
        meshMessage.src = meshNetwork?.provisionerAddress ?: throw IllegalStateException("No mesh network loaded")
        meshMessage.dst = dst
        callbacks?.sendPdu(MeshPdu.encode(meshMessage))
    }

    /** Takes the bytes the device notified over GATT. */
    fun handleNotifications(pdu: ByteArray) {
        if (pdu.size > 1 && pdu[0].toInt() == MeshPdu.PROVISIONING) {
            onProvisioningPdu(pdu[1].toInt(), pdu.copyOfRange(2, pdu.size))
            return
        }
        val message = MeshPdu.decode(pdu) ?: return
        if (message is ConfigAppKeyStatus && message.isSuccessful) {
            meshNetwork?.getNode(message.src)?.let {
                if (it.addedAppKeys.none { key -> key.index == message.appKeyIndex }) it.addedAppKeys.add(NodeKey(message.appKeyIndex))
                it.isConfigured = true
            }
        }
        callbacks?.onMeshMessageReceived(message.src, message)
    }

    private fun onProvisioningPdu(type: Int, payload: ByteArray) {
        val node = provisioningNode ?: return
        val network = meshNetwork ?: return
        when (type) {
            MeshPdu.PROV_CAPABILITIES -> {
                node.numberOfElements = maxOf(1, payload[0].toInt())
                callbacks?.onProvisioningStateChanged(node)
            }
            MeshPdu.PROV_COMPLETE -> {
                provisioningNode = null
                val provisioned = ProvisionedMeshNode().apply {
                    meshUuid = network.meshUUID
                    uuid = node.deviceUuid.toString()
                    nodeName = node.nodeName
                    unicastAddress = node.unicastAddress
                    deviceKey = node.deviceKey
                    addedNetKeys = mutableListOf(NodeKey(0))
                    for (i in 0 until node.numberOfElements) elements[node.unicastAddress + i] = Element(node.unicastAddress + i)
                }
                network.nodes.add(provisioned)
                callbacks?.onProvisioningCompleted(provisioned)
            }
            MeshPdu.PROV_FAILED -> {
                provisioningNode = null
                callbacks?.onProvisioningFailed(node, payload.firstOrNull()?.toInt() ?: 0)
            }
        }
    }

    fun exportMeshNetwork(): String? = meshNetwork?.toJson()

    /** Replaces the network with the exported one; an empty string starts a new network. */
    fun importMeshNetworkJson(json: String) {
        val network = if (json.isBlank()) MeshNetwork.create() else MeshNetwork.fromJson(json)
        meshNetwork = network
        callbacks?.onNetworkLoaded(network)
    }

    /** The device UUID in the service data of an unprovisioned device's advertisement. */
    fun getDeviceUuid(serviceData: ByteArray): UUID {
        val buffer = ByteBuffer.wrap(serviceData)
        return UUID(buffer.long, buffer.long)
    }

    /** Whether a proxy's service data advertises the loaded network. */
    fun networkIdMatches(serviceData: ByteArray?): Boolean {
        val network = meshNetwork ?: return false
        return serviceData != null && serviceData.contentEquals(networkIdentity(network.netKey))
    }

    companion object {
        /** Service UUIDs an unprovisioned device and a proxy node advertise. */
        @JvmField val MESH_PROVISIONING_UUID: UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb")
        @JvmField val MESH_PROXY_UUID: UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb")

        /** The proxy service data naming a network: type 0 and the first 8 bytes of its network key. */
        @JvmStatic
        fun networkIdentity(netKey: ByteArray): ByteArray = byteArrayOf(0) + netKey.copyOf(8)
    }
}
