package com.selneza.viltroxlink.viewModel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.lormetor.provisionerstates.UnprovisionedMeshNode
import com.lormetor.transport.ProvisionedMeshNode
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.MyMeshMessage
import com.selneza.viltroxlink.ble.ExtendedBluetoothDevice
import com.selneza.viltroxlink.dataClass.LedState
import com.selneza.viltroxlink.dataClass.creatMeshCmd
import com.selneza.viltroxlink.dataClass.getOpcode
import com.selneza.viltroxlink.dataClass.jsonDecodeToLedState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Starts the search for lamps not yet in a mesh (the device page lists them) and for the lamps of
 * the scene's mesh (proxySceneDevices).
 */
fun SceneListViewModel.startMeshScan() {
    scannerRepository.startScan()
}

/**
 * The lamps not yet in a mesh, as the scan finds them, each keeping its selection and switch.
 */
fun SceneListViewModel.onUnprovisionedDevices(devices: List<ExtendedBluetoothDevice>) {
    val found = devices.map { it.toBleDevice() }
    for (device in found) {
        scannedDevices.firstOrNull { it == device }?.let {
            device.selected = it.selected
            device.isTrunOn = it.isTrunOn
        }
    }
    scannedDevices.clear()
    scannedDevices.addAll(found)
}

/**
 * The lamps of the scene's mesh that the scan finds: they can be linked to, and the scene shows
 * them connected, with their signal.
 */
fun SceneListViewModel.onProxyDevices(devices: List<ExtendedBluetoothDevice>) {
    proxySceneDevices.clear()
    proxySceneDevices.addAll(devices)
    currenSceneBleDevice.clear()
    currenSceneBleDevice.addAll(devices.map { it.toBleDevice() })
    val sceneID = currentScene.sceneID
    viewModelScope.launch {
        for (lamp in lampDao.getLampsBySceneIdAndFavoriteId(sceneID)) {
            val device = currenSceneBleDevice.firstOrNull { it.mac == lamp.mac } ?: continue
            if (!lamp.connected || lamp.rssi != device.rssi) {
                lampDao.updateLampLink(lamp.id, true, device.rssi)
            }
        }
    }
}

fun SceneListViewModel.stopMeshScan() {
    scannerRepository.stopScan()
}

/**
 * Ends the search and forgets what it found.
 */
fun SceneListViewModel.restartMeshScan() {
    stopMeshScan()
    scannedDevices.clear()
    proxySceneDevices.clear()
}

/**
 * Whether the app holds a link to a lamp of the mesh, or is making one, so that no search for the
 * mesh starts another.
 */
fun SceneListViewModel.isConnectCheck(): Boolean = nrfMeshRepository.bleMeshManager.device != null

/**
 * Looks for the scene's mesh and links to its first lamp found (connectToMesh).
 */
fun SceneListViewModel.enterScenePage() {
    viewModelScope.launch {
        getCurrenSceneLamps()
        proxySceneDevices.clear()
        startMeshScan()
        connectToMesh(this@enterScenePage)
    }
}

/**
 * Links to a lamp not yet in a mesh and provisions it into the scene's mesh. The lamp's unicast
 * address, or null when it never answered, 0 when it did not finish.
 */
suspend fun SceneListViewModel.connectAndIdentify(repo: NrfMeshRepository, context: Context, device: ExtendedBluetoothDevice): Int? {
    repo.connect(context, device, false)
    val node = Ref.ObjectRef<UnprovisionedMeshNode?>()
    val count = Ref.IntRef()
    connectAndIdentifyNode(repo, device, node, count)
    val address = node.element?.unicastAddress ?: return null
    return if (repo.mBingAppKeyFinishWH) address else 0
}

/**
 * Provisions the found lamp with the lamp's mac; its unicast address, as connectAndIdentify gives
 * it, or -2 when no such lamp was found.
 */
suspend fun SceneListViewModel.addMeshLamp(lamp: Lamp): Int? {
    val result = Ref.IntRef()
    val device = scannerRepository.unprovisionedDevices.value?.firstOrNull { it.toBleDevice().mac == lamp.mac }
    addMeshLamp(device, result, this)
    return result.element
}

fun SceneListViewModel.getNodeByLamp(lamp: Lamp): ProvisionedMeshNode? =
    nrfMeshRepository.meshManagerApi.meshNetwork?.nodes?.firstOrNull { it.unicastAddress == lamp.unicastAddress }

/**
 * Tells the node to leave the mesh (Config Node Reset).
 */
fun SceneListViewModel.resetMeshNode(node: ProvisionedMeshNode) {
    sendMeshMessage(node.unicastAddress, CONFIG_NODE_RESET, ByteArray(0))
}

/**
 * Sends the lamp its light as stored, on or off as its switch shows.
 */
fun SceneListViewModel.sendBleCmd(lamp: Lamp) {
    val ledState = lamp.stateJsonString.jsonDecodeToLedState()
    if (lamp.stateJsonString.isEmpty()) {
        ledState.mode = lamp.mode
    }
    ledState.state = if (lamp.state) 1 else 0
    sendLedState(lamp, ledState)
}

/**
 * The light as a mesh message (creatMeshCmd, getOpcode) to the address.
 */
fun SceneListViewModel.sendMeshCmd(address: Int, ledState: LedState) {
    sendMeshMessage(address, ledState.getOpcode().toInt(), ledState.creatMeshCmd())
}

private fun SceneListViewModel.sendMeshMessage(address: Int, opCode: Int, parameters: ByteArray) {
    val appKey = nrfMeshRepository.meshManagerApi.meshNetwork?.appKeys?.firstOrNull() ?: return
    nrfMeshRepository.sendMessage(address, MyMeshMessage(appKey, 0, opCode, parameters))
}

private const val CONFIG_NODE_RESET = 0x8049

/**
 * The scene page's heartbeat: while the link to the scene's mesh is down, looks for it again.
 */
fun SceneListViewModel.sentHartMeshCmd(reconnect: Boolean) {
    if (reconnect && !isConnectCheck()) {
        enterScenePage()
    }
}

/**
 * Shows an empty battery on the scene's lamps that the condition picks (LampDao).
 */
suspend fun SceneListViewModel.updateBatteryToZeroIfConditionMet(sceneID: Long, sec: Int) {
    lampDao.updateBatteryToZeroIfConditionMet(sceneID, sec)
}
