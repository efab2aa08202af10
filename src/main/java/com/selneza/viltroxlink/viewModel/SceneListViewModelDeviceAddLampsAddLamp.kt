/*
 * Records a successfully added lamp by storing its unicast address, saving it and reloading the
 * scene's lamps. It then increments the shared count and shows progress as added/total.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.dataClass.BleDevice

import kotlin.jvm.internal.Ref

suspend fun SceneListViewModel.addLampAndCount(lamp:Lamp,result:Int,device: BleDevice,
                          count: Ref.IntRef, scannedDevicesBackup:List<BleDevice>){
    lamp.unicastAddress = result
    println("sceneListViewModel.addLamp(lamp) "+device.name)
    addLamp(lamp)
    getCurrenSceneLamps()
    count.element++
    alertMessage = String.format(
        "${count.element}/${scannedDevicesBackup.size}",
    )
}
