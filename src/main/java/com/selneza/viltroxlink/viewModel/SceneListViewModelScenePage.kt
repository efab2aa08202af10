package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Scene.Scene
import kotlinx.coroutines.launch

/**
 * The lamp or group that a row's tap or menu acts on.
 */
fun SceneListViewModel.setCurrentLamp(lamp: Lamp) {
    currentLamp = lamp
}

/**
 * Loads the current scene's lamps into currenSceneLamps; callers need not be suspend functions.
 */
fun SceneListViewModel.launchGetCurrenSceneLamps() {
    viewModelScope.launch { getCurrenSceneLamps() }
}

/**
 * Loads the scene's lamps; the scene switch shows on while any lamp of it is on.
 */
suspend fun SceneListViewModel.getSceneList() {
    getCurrenSceneLamps()
    sceneState = currenSceneLamps.any { !it.isGroup && it.state }
}

/**
 * Readies the device page to add lamps to the current scene, not to replace one.
 */
fun SceneListViewModel.addNewScene() {
    isReplaceLamp = false
    launchGetCurrenSceneLamps()
}

/**
 * The scene switch: every lamp of the scene goes on, or all go off.
 */
fun SceneListViewModel.turnOnScene(scene: Scene) {
    val state = !sceneState
    sceneState = state
    viewModelScope.launch {
        lampDao.updateSceneLampState(scene.sceneID, 0, state)
        getCurrenSceneLamps()
        currenSceneLamps.filter { !it.isGroup }.forEach { sendBleCmd(it) }
    }
}

/**
 * The scene switch as a click that ignores the switch's new value: turnOnScene on the current scene.
 */
fun SceneListViewModel.lampSceneSwitchClick() = turnOnScene(currentScene)

/**
 * A lamp's switch: the lamp goes on or off.
 */
fun SceneListViewModel.turnOn(lamp: Lamp) {
    lamp.state = !lamp.state
    viewModelScope.launch { lampSwitchClickRun(lamp, this@turnOn) }
}

/**
 * A group's switch: the group and each of its lamps go on or off.
 */
fun SceneListViewModel.toggleGroupRowCheckedState(group: Lamp) {
    val state = !group.state
    viewModelScope.launch {
        lampDao.updateGroupLampState(group.sceneID, group.groupID, 0, state)
        lampDao.getLampsByConditions(group.sceneID, group.groupID, 0).filter { !it.isGroup }.forEach { sendBleCmd(it) }
    }
}

/**
 * Folds the group's lamps under its row, or unfolds them.
 */
fun SceneListViewModel.toggleFlodState(group: Lamp) {
    val isFold = !group.isFold
    viewModelScope.launch {
        for (lamp in lampDao.getLampsByConditions(group.sceneID, group.groupID, 0)) {
            lamp.isFold = isFold
            lampDao.updateLamp(lamp)
        }
    }
}

/**
 * Deletes the group that the row's menu acts on; its lamps stay in the scene, in no group.
 */
fun SceneListViewModel.removeSceneLampGroup() {
    val group = currentLamp
    viewModelScope.launch {
        for (lamp in lampDao.getLampsByConditions(group.sceneID, group.groupID, 0)) {
            if (lamp.isGroup) {
                lampDao.deleteLamp(lamp)
            } else {
                lampDao.updateLamp(lamp.copy(groupID = 0, isFold = false))
            }
        }
        updateSceneStats(group.sceneID)
    }
}

/**
 * Leaving the scene page ends the search for the scene's mesh.
 */
fun SceneListViewModel.leaveScenePage() {
    stopMeshScan()
}

/**
 * The group's lamp count, shown on its row.
 */
suspend fun SceneListViewModel.updateNumberOfLedsForGroup(groupID: Long) {
    val rows = lampDao.getLampsByConditions(currentScene.sceneID, groupID, 0)
    for (group in rows.filter { it.isGroup }) {
        lampDao.updateLamp(group.copy(numberOfLed = rows.count { !it.isGroup }))
    }
}

/**
 * The current scene's lamp and group counts, stored with the scene.
 */
suspend fun SceneListViewModel.updateSceneStats(sceneID: Long) {
    val groupNum = lampDao.getGroupCountForScene(sceneID)
    val lampNum = lampDao.getLampCountForScene(sceneID) - groupNum
    currentScene = currentScene.copy(lampNum = lampNum, groupNum = groupNum)
    sceneDao.upsertScene(currentScene)
}

/**
 * A tap on a group's row: the control page and its presets act on the group.
 */
fun SceneListViewModel.setPresetGroup(group: Lamp) {
    currentLamp = group
}
