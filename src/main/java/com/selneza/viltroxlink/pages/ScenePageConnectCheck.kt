/*
 * Suspending loop that watches the scene page's connection. After a first 10-second wait, it
 * repeats every 10 seconds: it updates isConnect, calls sentHartMeshCmd(true), then
 * updateBatteryToZeroIfConditionMet for the current scene's ID.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.delay
import com.selneza.viltroxlink.viewModel.isConnectCheck
import com.selneza.viltroxlink.viewModel.sentHartMeshCmd
import com.selneza.viltroxlink.viewModel.updateBatteryToZeroIfConditionMet

internal suspend fun scenePageConnectCheck(
    sceneListViewModel: SceneListViewModel,
    isConnect: MutableState<Boolean>
) {


    delay(10000)
    // The loop never ends by itself; it stops only when the calling coroutine is cancelled, which
    // takes effect at a delay.
    while (true) {
        isConnect.value = sceneListViewModel.isConnectCheck()
        sceneListViewModel.sentHartMeshCmd(true)
        sceneListViewModel.updateBatteryToZeroIfConditionMet(sceneListViewModel.currentScene.sceneID,15000)
        delay(10000) // 每10秒检查一次
    }

}
