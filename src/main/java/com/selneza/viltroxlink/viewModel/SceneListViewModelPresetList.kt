package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Lamp.ledStateCopy
import com.selneza.viltroxlink.Scene.Scene
import kotlinx.coroutines.launch

fun SceneListViewModel.setCurrentScene(scene: Scene) {
    currentScene = scene
}

fun SceneListViewModel.setPresetOwnerScene(scene: Scene) {
    presetOwnerScene = scene
}

fun SceneListViewModel.setCurrentPresetScene(scene: Scene) {
    currentPresetScene = scene
}

/**
 * Applies a scene preset: each lamp and group of the listed scene (presetOwnerScene) that the preset
 * holds, matched by lampID, takes the preset's light, which is stored and sent to it.
 */
fun SceneListViewModel.presetItemClick(scene: Scene) {
    viewModelScope.launch {
        val presetLamps = lampDao.getLampsBySceneIdAndFavoriteId(scene.sceneID)
        for (lamp in lampDao.getLampsBySceneIdAndFavoriteId(presetOwnerScene.sceneID)) {
            val preset = presetLamps.firstOrNull { it.lampID == lamp.lampID } ?: continue
            lamp.ledStateCopy(preset)
            lampDao.updateLamp(lamp)
            sendBleCmd(lamp)
        }
    }
}
