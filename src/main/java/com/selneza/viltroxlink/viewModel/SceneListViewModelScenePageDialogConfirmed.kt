package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Lamp.Lamp
import kotlinx.coroutines.launch

/**
 * The scene page dialog's OK. Each of its names is needed: without one nothing happens and the
 * dialog stays open.
 */
fun SceneListViewModel.scenePageDialogConfirmed(text: String) {
    if (text.isEmpty()) {
        return
    }
    textInputDialogShowState = false
    val scene = currentScene
    when (sceneTextInputDialogType) {
        SceneDialogType.AddGroup -> viewModelScope.launch {
            val groupID = System.currentTimeMillis()
            lampDao.insertLamp(Lamp(name = text, isGroup = true, sceneID = scene.sceneID, lampID = groupID, groupID = groupID, createTime = groupID))
            updateSceneStats(scene.sceneID)
        }
        SceneDialogType.RenameGroup, SceneDialogType.RenameScene -> updateLamp(currentLamp.copy(name = text))
        // A preset is a copy of the scene and its lamps under a new sceneID, whose favoriteId is
        // the scene's.
        SceneDialogType.AddPreset -> viewModelScope.launch {
            val presetID = System.currentTimeMillis()
            for (lamp in lampDao.getLampsBySceneIdAndFavoriteId(scene.sceneID)) {
                lampDao.insertLamp(lamp.copy(sceneID = presetID, favoriteId = scene.sceneID, id = 0))
            }
            sceneDao.insert(scene.copy(sceneID = presetID, name = text, favoriteId = scene.sceneID, id = 0))
        }
        else -> {}
    }
}
