/*
 * Adds scanned devices to the current scene one at a time, in list order. For each device, a
 * countdown coroutine updates the alert text while addMeshLamp runs, and the shared timeCount ref
 * tells it when to stop. A positive result records the lamp on the main thread and increments
 * count. Any other result shows a timeout message. After the loop the scene is saved, and the
 * screen navigates back only if count equals the list size.
 */
package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController

import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.dataClass.BleDevice

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun SceneListViewModel.deviceAddLamps(scannedDevicesBackup:List<BleDevice>,
                                              count: Ref.IntRef,
                                              navController: NavController){
    for(device in scannedDevicesBackup) {

        // A device without a UUID yields no lamp and is counted as failed.
        val lamp = device.uuid?.let {
            Lamp(
                name = device.name,
                sceneID = currentScene!!.sceneID,
                uuid = device.uuid!!,
                createTime = System.currentTimeMillis(),
                mac = device.mac,
                numberOfLed = device.pixLen,
                isGroup = false,
                groupID = 0
            )
        }
        val timeCount = Ref.IntRef()
        viewModelScope.launch {
            countdownAlert(timeCount,count, scannedDevicesBackup)
        }
        val result = if (lamp != null) {
            addMeshLamp(lamp)
        }
        else{
            null
        }
        // Past the countdown limit, so the countdown loop stops
        timeCount.element = 20
        // A positive result is a unicast address. Zero or less, or no result for a device without
        // UUID, counts as a timeout and leaves count unchanged.
        if (result != null && result > 0) {
            withContext(Dispatchers.Main) {
                addLampAndCount(lamp!!,result,device, count, scannedDevicesBackup)
            }
        } else {
            alertMessage = String.format(
                "device${count.element} timeout"
            )
        }
    }
    saveScene()
    // Count is the caller's ref, so any value it held on entry is included. With 3 devices and
    // count ending at 2, the alert reads "1 devices fail".
    if (count.element == scannedDevicesBackup.size){
        isShowAlert = false
        navController.popBackStack()
        enterScenePage()
    }
    else {
        alertMessage = String.format(
            "${scannedDevicesBackup.size - count.element} devices fail"
        )
    }
}
