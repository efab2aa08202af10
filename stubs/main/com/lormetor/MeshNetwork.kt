// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor

import com.lormetor.transport.ProvisionedMeshNode
import org.json.JSONArray
import org.json.JSONObject
import java.util.Base64
import java.util.Random
import java.util.UUID

/** A mesh network: its network key, its application keys, the provisioner's address and its nodes. */
class MeshNetwork(val meshUUID: String, val netKey: ByteArray) {
    var provisionerAddress: Int = 0x0001
    val appKeys: MutableList<ApplicationKey> = mutableListOf()
    val nodes: MutableList<ProvisionedMeshNode> = mutableListOf()

    fun getNode(address: Int): ProvisionedMeshNode? = nodes.firstOrNull { address in it.addresses }

    /** Removes the node with that unicast address; false when the network has none. */
    fun deleteNode(node: ProvisionedMeshNode): Boolean = nodes.removeAll { it.unicastAddress == node.unicastAddress }

    /**
     * The lowest unicast address from which elementCount addresses are free of the provisioner and
     * of every node's elements.
     */
    fun nextAvailableUnicastAddress(elementCount: Int): Int {
        val taken = nodes.map { it.addresses } + listOf(provisionerAddress..provisionerAddress)
        var address = 1
        while (address + elementCount - 1 <= MAX_UNICAST_ADDRESS) {
            val wanted = address until address + elementCount
            val clash = taken.filter { it.first <= wanted.last && wanted.first <= it.last }.maxOfOrNull { it.last }
                ?: return address
            address = clash + 1
        }
        throw IllegalArgumentException("No $elementCount free unicast addresses left")
    }

    fun toJson(): String {
        val nodeArray = JSONArray(nodes.map { node ->
            JSONObject().put("uuid", node.uuid).put("name", node.nodeName)
                .put("unicastAddress", node.unicastAddress).put("deviceKey", node.deviceKey?.let(::base64))
                .put("configured", node.isConfigured).put("timestamp", node.mTimeStampInMillis)
                .put("netKeys", MeshTypeConverters.nodeKeysToJson(node.addedNetKeys))
                .put("appKeys", MeshTypeConverters.nodeKeysToJson(node.addedAppKeys))
                .put("elements", MeshTypeConverters.elementsToJson(node.elements))
        })
        return JSONObject().put("meshUUID", meshUUID).put("netKey", base64(netKey))
            .put("provisionerAddress", provisionerAddress)
            .put("appKeys", JSONArray(appKeys.map { JSONObject().put("index", it.keyIndex).put("name", it.name).put("key", base64(it.key)) }))
            .put("nodes", nodeArray).toString()
    }

    companion object {
        const val MAX_UNICAST_ADDRESS = 0x7FFF

        /** A new network with a random network key and one application key (index 0). */
        fun create(): MeshNetwork {
            val network = MeshNetwork(UUID.randomUUID().toString(), randomKey())
            network.appKeys.add(ApplicationKey(0, randomKey()).also { it.meshUuid = network.meshUUID })
            return network
        }

        fun fromJson(json: String): MeshNetwork {
            val o = JSONObject(json)
            val network = MeshNetwork(o.getString("meshUUID"), unbase64(o.getString("netKey")))
            network.provisionerAddress = o.getInt("provisionerAddress")
            val keys = o.getJSONArray("appKeys")
            for (i in 0 until keys.length()) {
                val k = keys.getJSONObject(i)
                network.appKeys.add(ApplicationKey(k.getInt("index"), unbase64(k.getString("key"))).also {
                    it.name = k.optString("name"); it.meshUuid = network.meshUUID
                })
            }
            val nodes = o.getJSONArray("nodes")
            val converters = MeshTypeConverters()
            for (i in 0 until nodes.length()) {
                val n = nodes.getJSONObject(i)
                network.nodes.add(ProvisionedMeshNode().apply {
                    meshUuid = network.meshUUID
                    uuid = n.optString("uuid")
                    nodeName = n.optString("name")
                    unicastAddress = n.getInt("unicastAddress")
                    deviceKey = n.optString("deviceKey").takeIf { it.isNotEmpty() }?.let(::unbase64)
                    isConfigured = n.optBoolean("configured")
                    mTimeStampInMillis = n.optLong("timestamp")
                    addedNetKeys = MeshTypeConverters.fromJsonToNodeKeys(n.optString("netKeys", null))
                    addedAppKeys = MeshTypeConverters.fromJsonToNodeKeys(n.optString("appKeys", null))
                    elements = converters.fromJsonToElements(n.optString("elements", null))
                })
            }
            return network
        }

        fun randomKey(): ByteArray = ByteArray(16).also { Random().nextBytes(it) }

        private fun base64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)
        private fun unbase64(text: String) = Base64.getDecoder().decode(text)
    }
}
