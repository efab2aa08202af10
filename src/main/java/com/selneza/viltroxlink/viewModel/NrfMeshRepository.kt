package com.selneza.viltroxlink.viewModel

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.lormetor.MeshManagerApi
import com.lormetor.MeshManagerCallbacks
import com.lormetor.MeshNetwork
import com.lormetor.provisionerstates.UnprovisionedMeshNode
import com.lormetor.transport.ConfigAppKeyAdd
import com.lormetor.transport.ConfigAppKeyStatus
import com.lormetor.transport.MeshMessage
import com.lormetor.transport.ProvisionedMeshNode
import com.selneza.viltroxlink.ble.BleMeshManager
import com.selneza.viltroxlink.ble.ExtendedBluetoothDevice

/**
 * Passes the bytes both ways between the mesh library and the GATT link. Adding a lamp runs:
 * identifyNode (the lamp answers with its elements, unprovisionedMeshNode is set), then
 * meshManagerApi.startProvisioning; once provisioned the lamp serves as a proxy, so the link is made
 * again (mDeviceReadyWH is true meanwhile) and the app key is added to the node
 * (mBingAppKeyFinishWH turns true when the node confirms it).
 */
class NrfMeshRepository(val meshManagerApi: MeshManagerApi, val bleMeshManager: BleMeshManager) : MeshManagerCallbacks {
    val unprovisionedMeshNode = MutableLiveData<UnprovisionedMeshNode?>()

    /** Set again each time the network changes; the network is `.value?.meshNetwork`. */
    val meshNetworkLiveData = MutableLiveData(meshManagerApi)

    /** The last message a node sent. */
    val meshMessageLiveData = MutableLiveData<MeshMessage>()

    @Volatile
    var mDeviceReadyWH = false

    @Volatile
    var mBingAppKeyFinishWH = false

    private var device: ExtendedBluetoothDevice? = null
    private var identifyWhenReady = false
    private var provisionedNode: ProvisionedMeshNode? = null

    init {
        meshManagerApi.setMeshManagerCallbacks(this)
        bleMeshManager.onDeviceReady = ::onDeviceReady
        bleMeshManager.onDataReceived = meshManagerApi::handleNotifications
    }

    fun connect(@Suppress("UNUSED_PARAMETER") context: Context, device: ExtendedBluetoothDevice, autoConnect: Boolean) {
        this.device = device
        bleMeshManager.connect(device.device, autoConnect)
    }

    fun disconnect() {
        bleMeshManager.disconnect()
    }

    /** Invites the unprovisioned device, linking to it first when it is not the linked one. */
    fun identifyNode(device: ExtendedBluetoothDevice) {
        unprovisionedMeshNode.update(null)
        identifyWhenReady = true
        if (bleMeshManager.device != device.device) {
            this.device = device
            bleMeshManager.connect(device.device, false)
        } else if (bleMeshManager.isDeviceReady()) {
            onDeviceReady()
        }
    }

    /** Sends the message to dst through the linked proxy. */
    fun sendMessage(dst: Int, message: MeshMessage) {
        meshManagerApi.createMeshPdu(dst, message)
    }

    private fun onDeviceReady() {
        if (identifyWhenReady) {
            identifyWhenReady = false
            device?.deviceUuid?.let { meshManagerApi.identifyNode(it) }
        } else if (mDeviceReadyWH) {
            mDeviceReadyWH = false
            val node = provisionedNode ?: return
            val appKey = meshManagerApi.meshNetwork?.appKeys?.firstOrNull() ?: return
            meshManagerApi.createMeshPdu(node.unicastAddress, ConfigAppKeyAdd(appKey))
        }
    }

    override fun sendPdu(pdu: ByteArray) {
        bleMeshManager.sendPdu(pdu)
    }

    override fun onNetworkLoaded(meshNetwork: MeshNetwork) {
        meshNetworkLiveData.update(meshManagerApi)
    }

    override fun onProvisioningStateChanged(node: UnprovisionedMeshNode) {
        unprovisionedMeshNode.update(node)
    }

    override fun onProvisioningCompleted(node: ProvisionedMeshNode) {
        provisionedNode = node
        mDeviceReadyWH = true
        meshNetworkLiveData.update(meshManagerApi)
        device?.let { bleMeshManager.connect(it.device, false) }
    }

    override fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage) {
        if (meshMessage is ConfigAppKeyStatus && meshMessage.isSuccessful && src == provisionedNode?.unicastAddress) {
            mBingAppKeyFinishWH = true
        }
        meshMessageLiveData.update(meshMessage)
    }
}

/** setValue on the main thread, postValue from any other. */
internal fun <T> MutableLiveData<T>.update(newValue: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) value = newValue else postValue(newValue)
}
