package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel

class SceneListPageAddSceneClick(private val sceneListViewModel: SceneListViewModel):Function0<Unit>{
    override fun invoke() {
        // The dialog type and the empty text are set before the show flag is turned on.
        sceneListViewModel
            .textInputDialogType = SceneListDialogType.AddScene
            sceneListViewModel
            .textInputDialogString = ""
            sceneListViewModel
            .textInputDialogShowState = true
    }
}
