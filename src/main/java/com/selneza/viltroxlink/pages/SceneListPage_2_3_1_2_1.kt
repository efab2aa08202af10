package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel

/**
 * Opens the text input dialog in "add scene" mode.
 */
internal class SceneListPage_2_3_1_2_1(
    private val sceneListViewModel: SceneListViewModel,
) : () -> Unit {
    override fun invoke() {
        // 新增场景对话框
        sceneListViewModel.textInputDialogType = SceneListDialogType.AddScene
        // Clears any text left from the previous dialog before it is shown.
        sceneListViewModel.textInputDialogString = ""
        // Set last, so the dialog becomes visible with its type and text already set.
        sceneListViewModel.textInputDialogShowState = true
    }
}
