package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel

/**
 * Opens the text input dialog in "add scene" mode.
 */
class SceneListPageAddSceneClick(private val sceneListViewModel: SceneListViewModel):Function0<Unit>{
    override fun invoke() {
        // 新增场景对话框
        // The dialog type and the empty text are set before the show flag is turned on.
        sceneListViewModel
            .textInputDialogType = SceneListDialogType.AddScene
            sceneListViewModel
            .textInputDialogString = ""
            sceneListViewModel
            .textInputDialogShowState = true
    }
}
