package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.dataClass.LedState
import com.selneza.viltroxlink.dataClass.createBluetoothCmd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a light change to the operate page's lamp, or to each lamp of its group: to a mesh lamp
 * (one with a unicast address) as its mesh message (sendMeshCmd), to a plain BLE lamp as the frame
 * of createBluetoothCmd.
 */
suspend fun SceneListViewModel.sendLedStateViaBluetooth(ledState: LedState) {
    val lamp = currentLamp
    val lamps = if (lamp.isGroup) {
        lampDao.getLampsByConditions(lamp.sceneID, lamp.groupID, lamp.favoriteId).filter { !it.isGroup }
    } else {
        listOf(lamp)
    }
    withContext(Dispatchers.Main) {
        lamps.forEach { sendLedState(it, ledState) }
    }
}

internal fun SceneListViewModel.sendLedState(lamp: Lamp, ledState: LedState) {
    if (lamp.unicastAddress > 0) {
        sendMeshCmd(lamp.unicastAddress, ledState)
    } else {
        val device = bluetoothLEManager.lampLists.firstOrNull { it.mac == lamp.mac } ?: return
        bluetoothLEManager.send(device, ledState.createBluetoothCmd(lamp.groupPixLen, lamp.startPixPos))
    }
}
