// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor.transport

import com.lormetor.Features
import com.lormetor.NodeKey
import com.lormetor.utils.NetworkTransmitSettings
import com.lormetor.utils.RelaySettings

/** A node of the network: its unicast address, elements, device key and the keys it was given. */
class ProvisionedMeshNode {
    @JvmField
    var mTimeStampInMillis: Long = System.currentTimeMillis()
    var nodeName: String? = null
    var ttl: Int? = null
    var isSecureNetworkBeaconSupported: Boolean? = null
    var meshUuid: String? = null
    var uuid: String? = null
    var security: Int = 0
    var unicastAddress: Int = 0
    var isConfigured: Boolean = false
    var deviceKey: ByteArray? = null
    var sequenceNumber: Int = 0
    var companyIdentifier: Int? = null
    var productIdentifier: Int? = null
    var versionIdentifier: Int? = null
    var crpl: Int? = null
    var addedNetKeys: MutableList<NodeKey> = mutableListOf()
    var addedAppKeys: MutableList<NodeKey> = mutableListOf()
    var elements: MutableMap<Int, Element> = LinkedHashMap()
    var isExcluded: Boolean = false
    var networkTransmitSettings: NetworkTransmitSettings? = null
    var relaySettings: RelaySettings? = null
    var nodeFeatures: Features? = null

    /** The addresses of its elements (at least the unicast address itself). */
    val addresses: IntRange get() = unicastAddress until unicastAddress + maxOf(1, elements.size)
}
