package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * A scene row's menu acts on currentScene: 0 Rename, 1 Modify note, 2 Delete (asked first in the
 * dialog), 4 Copy.
 */
fun SceneListViewModel.dropMenuClick(index: Int) {
    when (index) {
        0 -> showSceneListDialog(SceneListDialogType.Rename, currentScene.name)
        1 -> showSceneListDialog(SceneListDialogType.Modify, currentScene.remark)
        2 -> showSceneListDialog(SceneListDialogType.Delect, currentScene.name)
        4 -> viewModelScope.launch { copyScene(currentScene) }
    }
}

private fun SceneListViewModel.showSceneListDialog(type: SceneListDialogType, text: String) {
    textInputDialogType = type
    textInputDialogString = text
    textInputDialogShowState = true
}
