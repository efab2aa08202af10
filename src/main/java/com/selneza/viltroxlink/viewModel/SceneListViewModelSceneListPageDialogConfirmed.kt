package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Scene.Scene
import kotlinx.coroutines.launch

/**
 * The scene list dialog's OK. A new or renamed scene needs a name: without one nothing happens
 * and the dialog stays open.
 */
fun SceneListViewModel.sceneListPageDialogConfirmed(text: String) {
    val type = textInputDialogType
    if (text.isEmpty() && (type == SceneListDialogType.AddScene || type == SceneListDialogType.Rename)) {
        return
    }
    textInputDialogShowState = false
    val scene = currentScene
    when (type) {
        SceneListDialogType.AddScene -> viewModelScope.launch {
            sceneDao.insert(Scene(sceneID = System.currentTimeMillis(), name = text))
        }
        SceneListDialogType.Rename -> updateScene(scene.copy(name = text))
        SceneListDialogType.Modify -> updateScene(scene.copy(remark = text))
        SceneListDialogType.Delect -> removeScene(scene)
        SceneListDialogType.Share -> dialogConfirmed(text, this)
        SceneListDialogType.Note, SceneListDialogType.Error -> {}
    }
}

private fun SceneListViewModel.updateScene(scene: Scene) {
    currentScene = scene
    viewModelScope.launch { sceneDao.upsertScene(scene) }
}

/**
 * A new scene (new sceneID and row) with the same name, note, mesh network and lamps.
 */
fun SceneListViewModel.copyScene(scene: Scene) {
    val sceneID = System.currentTimeMillis()
    viewModelScope.launch {
        for (lamp in lampDao.getLampsBySceneIdAndFavoriteId(scene.sceneID)) {
            lampDao.insertLamp(lamp.copy(sceneID = sceneID, id = 0))
        }
        sceneDao.insert(scene.copy(sceneID = sceneID, id = 0))
    }
}
