/*
 * Prepares the scene list's text input dialog for sharing by setting the show flag, the Share
 * type, the given title and an empty input string on the view model.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel

class MyTopBarShareClick(private val sceneListViewModel: SceneListViewModel, private val title: String):Function0<Unit> {
    override fun invoke() {
        sceneListViewModel.textInputDialogShowState =
            true
        sceneListViewModel.textInputDialogType =
            SceneListDialogType.Share
        sceneListViewModel.textInputDialogTitleString =
            title
        sceneListViewModel.textInputDialogString =
            ""
    }
}
