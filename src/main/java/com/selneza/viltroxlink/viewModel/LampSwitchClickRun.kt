/*
 * Saves a scene lamp and sends its BLE command, then reloads the current scene's lamps one second
 * later.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.Lamp.Lamp
import kotlinx.coroutines.delay

/**
 * 场景内灯单击开关灯
 */
suspend fun lampSwitchClickRun(lamp: Lamp, model: SceneListViewModel){
    println("lamp.state = ${lamp.state}")
    model.updateLamp(lamp)
    model.sendBleCmd(lamp)

    delay(1000)
    model.launchGetCurrenSceneLamps()
}
