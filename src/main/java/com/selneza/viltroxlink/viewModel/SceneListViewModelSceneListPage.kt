package com.selneza.viltroxlink.viewModel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.Scene.Scene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The scene list page's jobs.

/**
 * Clears every scene and lamp and leaves one empty demo scene, as on the first run.
 */
fun SceneListViewModel.dataReset(context: Context) {
    val name = context.getString(R.string.DemoScene)
    viewModelScope.launch(Dispatchers.IO) {
        sceneDao.deleteAll()
        lampDao.deleteAll()
        sceneDao.insert(Scene(sceneID = System.currentTimeMillis(), name = name))
    }
}

/**
 * Makes the scene's mesh network (its saved JSON) the one the lamps are reached through; a
 * scene without one gets a new network.
 */
fun SceneListViewModel.loadMeshNetwork(meshNetworkString: String) {
    nrfMeshRepository.meshManagerApi.importMeshNetworkJson(meshNetworkString)
}

/**
 * Loads the current scene's lamps and groups into currenSceneLamps.
 */
suspend fun SceneListViewModel.getCurrenSceneLamps() {
    currenSceneLamps = lampDao.getLampsBySceneIdAndFavoriteId(currentScene.sceneID)
}

/**
 * Stores the lamp's row; callers need not be suspend functions.
 */
fun SceneListViewModel.updateLamp(lamp: Lamp) {
    viewModelScope.launch {
        lampDao.updateLamp(lamp)
    }
}

/**
 * A scene row's menu acts on currentScene: 0 Rename, 1 Modify note, 2 Delete (asked first in
 * the dialog), 3 Share (asks for a share code), 4 Copy.
 */
fun SceneListViewModel.dropMenuClick(index: Int) {
    when (index) {
        0 -> showSceneListDialog(SceneListDialogType.Rename, currentScene.name)
        1 -> showSceneListDialog(SceneListDialogType.Modify, currentScene.remark)
        2 -> showSceneListDialog(SceneListDialogType.Delect, currentScene.name)
        3 -> shareMenuClick()
        4 -> copyScene(currentScene)
    }
}

private fun SceneListViewModel.showSceneListDialog(type: SceneListDialogType, text: String) {
    textInputDialogType = type
    textInputDialogString = text
    textInputDialogShowState = true
}

/**
 * Deletes the scene with its lamps and groups.
 */
fun SceneListViewModel.removeScene(scene: Scene) {
    viewModelScope.launch {
        for (lamp in lampDao.getLampsBySceneIdAndFavoriteId(scene.sceneID)) {
            lampDao.deleteLamp(lamp)
        }
        sceneDao.deleteScene(scene)
    }
}
