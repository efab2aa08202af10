/*
 * Shows a per-second countdown while a device is added. It stops after 18 seconds, or once
 * timeCount is set to 18 or more elsewhere.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.dataClass.BleDevice

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

suspend fun SceneListViewModel.countdownAlert(timeCount:Ref.IntRef, count: Ref.IntRef, scannedDevicesBackup:List<BleDevice>){
    while (timeCount.element<18) {
        timeCount.element++
        alertMessage = String.format(
            "${count.element}/${scannedDevicesBackup.size}  (${timeCount.element} S)",
        )
        delay(1000)
    }
}
