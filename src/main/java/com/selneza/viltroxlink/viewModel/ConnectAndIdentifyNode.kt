/*
 * Identifies a device, starts provisioning the node it yields, then polls once a second for the
 * repository's app-key flag; count set to 20 marks a caught exception.
 */
package com.selneza.viltroxlink.viewModel

import com.lormetor.provisionerstates.UnprovisionedMeshNode
import com.selneza.viltroxlink.ble.ExtendedBluetoothDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Connect and Identify
suspend fun connectAndIdentifyNode(repo:NrfMeshRepository,dev:ExtendedBluetoothDevice,node: Ref.ObjectRef<UnprovisionedMeshNode?>,count: Ref.IntRef) {
    println("identifyNode -------------------------------------------")
    repo.identifyNode(dev)
    // Gives the repository a second to publish the identified node; if none appears, returns with
    // count unchanged.
    delay(1000)
    node.element = repo.unprovisionedMeshNode.value

    if(node.element == null){ return }

    try {
        repo.mBingAppKeyFinishWH = false;
        println("startProvisioning -------------------------------------------")
        repo.meshManagerApi.startProvisioning(node.element!!)
    } catch (e: Exception) {
        e.printStackTrace()
        count.element = 20
        return
    }

    try {
        // Waits while mDeviceReadyWH is true, then returns early if the key flag is already set.
        while (repo.mDeviceReadyWH) {
            delay(1000)
        }
        if(repo.mBingAppKeyFinishWH){
            return
        }

        delay(1000)
    } catch (e: Exception) {
        e.printStackTrace()
        count.element = 20
        return
    }

    try {
        while (true) {
            var isKeyFinish = repo.mBingAppKeyFinishWH
            println(isKeyFinish)
            if(repo.mBingAppKeyFinishWH) {
                break
            }
            count.element += 1;
            // Starting from 0, count reaches 19 after 18 one-second delays, which ends the wait.
            if (count.element > 18 || repo.mBingAppKeyFinishWH) {
                break
            }
            delay(1000)
        }
    }catch (e: Exception) {
        e.printStackTrace()
        count.element = 20
    }
}
