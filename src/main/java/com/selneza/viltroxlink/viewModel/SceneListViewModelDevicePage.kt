package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.dataClass.BleDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Selects a found lamp, or takes it out of the selection.
 */
fun SceneListViewModel.deviceSelectChange(device: BleDevice) {
    replaceScannedDevice(device) { it.copy(selected = !it.selected) }
}

/**
 * A found lamp's switch.
 */
fun SceneListViewModel.deviceSwitchChange(device: BleDevice) {
    replaceScannedDevice(device) { it.copy(isTrunOn = !it.isTrunOn) }
}

fun SceneListViewModel.deviceSelectAllClick() {
    for (device in scannedDevices.toList()) {
        replaceScannedDevice(device) { it.copy(selected = true) }
    }
}

/**
 * Forgets the lamps found and looks for them again.
 */
fun SceneListViewModel.deviceRefresh() {
    restartMeshScan()
    startMeshScan()
}

// The list shows a change of a device only when the device in it is replaced; as a device equals
// any other with its mac, a set would change nothing, so it is taken out and put back.
private fun SceneListViewModel.replaceScannedDevice(device: BleDevice, change: (BleDevice) -> BleDevice) {
    val index = scannedDevices.indexOf(device)
    if (index >= 0) {
        scannedDevices.add(index, change(scannedDevices.removeAt(index)))
    }
}

/**
 * Complete on the device page: adds the selected lamps to the current scene, one after the other,
 * under the alert that counts them, and goes back to the scene.
 */
fun SceneListViewModel.deviceAddLamps(navController: NavController) {
    val selected = scannedDevices.filter { it.selected }
    stopMeshScan()
    alertTitle = mContext.getString(R.string.AddDevice)
    alertCanselText = mContext.getString(R.string.Cansel)
    alertMessage = "0/${selected.size}"
    isShowAlert = true
    viewModelScope.launch {
        deviceAddLamps(selected, Ref.IntRef(), navController)
    }
}

/**
 * Stores a lamp just added to the scene's mesh; its unicast address keys it in the scene's list.
 */
suspend fun SceneListViewModel.addLamp(lamp: Lamp) {
    lamp.lampID = lamp.unicastAddress.toLong()
    lampDao.insertLamp(lamp)
}

/**
 * Keeps the scene's mesh network with the scene, and the scene's counts.
 */
suspend fun SceneListViewModel.saveScene() {
    currentScene = currentScene.copy(meshNetworkString = nrfMeshRepository.meshManagerApi.exportMeshNetwork() ?: "")
    updateSceneStats(currentScene.sceneID)
}

/**
 * Replace lamp: the lamp found at mac joins the scene's mesh and takes the current lamp's place,
 * with its name, group and light; the old lamp leaves the mesh.
 */
fun SceneListViewModel.replaceLampMac(mac: Long) {
    val lamp = currentLamp
    val device = scannedDevices.firstOrNull { it.mac == mac }
    viewModelScope.launch {
        val address = addMeshLamp(lamp.copy(mac = mac)) ?: 0
        if (address > 0) {
            getNodeByLamp(lamp)?.let { nrfMeshRepository.meshManagerApi.meshNetwork?.deleteNode(it) }
            lampDao.updateLamp(lamp.copy(mac = mac, uuid = device?.uuid ?: lamp.uuid, unicastAddress = address, lampID = address.toLong()))
            saveScene()
        }
    }
}
