/*
 * Removes a lamp from the current scene. For a group lamp, records are first updated by its group
 * ID. A matching mesh node is reset and then deleted from the mesh network, with short delays
 * between the steps. After that the database row, the in-memory scene lists, the group LED count
 * and the scene stats are updated, and scanning restarts.
 */
package com.selneza.viltroxlink.viewModel

import android.util.Log

import com.selneza.viltroxlink.Lamp.Lamp

import kotlinx.coroutines.delay

suspend fun SceneListViewModel.delectLamp(lamp: Lamp) {
    val currentGroupID = lamp.groupID
    println("delectLamp mac" + lamp.name + "  isGroup " + lamp.isGroup + " groupid " + currentGroupID)
    if (lamp.isGroup) {
        lampDao.updateGroupIDForNonGroupRecords(lamp.groupID)
    }
    val node = getNodeByLamp(lamp)
    if (node != null) {
        resetMeshNode(node)
        delay(200)
        nrfMeshRepository.meshNetworkLiveData.value?.meshNetwork?.deleteNode(node!!)
        delay(20)
    }

    lampDao.deleteLamp(lamp)
    currenSceneLamps = currenSceneLamps.filter { it.mac != lamp.mac }
    for (l in currenSceneLamps) {
        println("currenSceneLamps  " + l.name)
    }
    // A group ID of zero means the lamp had no group to recount.
    if (currentGroupID != 0L) {
        println("updateNumberOfLedsForGroup ")
        updateNumberOfLedsForGroup(currentGroupID)
    }
    updateSceneStats(currentScene!!.sceneID)
    currenSceneBleDevice.removeAll { device -> device.mac == lamp.mac }
    bluetoothLEManager.startScan()
    Log.e("xxxx", "isDeviceReady=" + nrfMeshRepository?.bleMeshManager?.isDeviceReady())
}
