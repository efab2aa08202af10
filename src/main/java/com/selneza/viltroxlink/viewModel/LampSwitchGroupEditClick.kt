/*
 * Saves a lamp edited inside a group and sends its BLE command, with no reload afterwards.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.Lamp.Lamp

/**
 * 编辑组内单击灯开关
 */
fun lampSwitchGroupEditClick(lamp: Lamp, model: SceneListViewModel){
println("lamp.state = ${lamp.state}")
    model.updateLamp(lamp)
    model.sendBleCmd(lamp)

 }
