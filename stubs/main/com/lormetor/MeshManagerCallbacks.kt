// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor

import com.lormetor.provisionerstates.UnprovisionedMeshNode
import com.lormetor.transport.MeshMessage
import com.lormetor.transport.ProvisionedMeshNode

/** What MeshManagerApi reports; sendPdu hands the bytes that must go to the device over GATT. */
interface MeshManagerCallbacks {
    fun sendPdu(pdu: ByteArray)

    fun onNetworkLoaded(meshNetwork: MeshNetwork) {}

    /** The device answered the invitation: node.numberOfElements is now known. */
    fun onProvisioningStateChanged(node: UnprovisionedMeshNode) {}

    fun onProvisioningFailed(node: UnprovisionedMeshNode, error: Int) {}

    /** The node is in the network, at node.unicastAddress. */
    fun onProvisioningCompleted(node: ProvisionedMeshNode) {}

    fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage) {}
}
