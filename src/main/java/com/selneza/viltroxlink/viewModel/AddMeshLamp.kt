/*
 * Connects to and identifies dev, then writes the lamp ID to result if it is positive, -1 if it is
 * not, and -2 if dev or the ID is null.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.ble.ExtendedBluetoothDevice
import kotlin.jvm.internal.Ref

suspend fun addMeshLamp(
    dev: ExtendedBluetoothDevice?,
    result: Ref.IntRef,
    model: SceneListViewModel
) {
    val lampID = dev?.let { model.connectAndIdentify(model.nrfMeshRepository,model.mContext, it) }
    if (lampID != null) {
        if(lampID > 0) {
            result.element = lampID
        } else {
            System.out.println("faile")
            result.element = -1
        }
    } else {
        result.element = -2
    }
}
