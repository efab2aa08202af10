// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor.provisionerstates

import java.util.UUID

/**
 * A device being provisioned: its device UUID, the element count it reported, and the unicast
 * address and device key that MeshManagerApi.startProvisioning gives it.
 */
class UnprovisionedMeshNode(val deviceUuid: UUID) {
    var nodeName: String = "Mesh Node"
    var numberOfElements: Int = 1
    var unicastAddress: Int = 0
    var deviceKey: ByteArray? = null
}
