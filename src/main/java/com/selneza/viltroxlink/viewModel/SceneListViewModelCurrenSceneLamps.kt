package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Lamp.Lamp
import kotlinx.coroutines.launch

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
