/*
 * Click handler that puts the scene text-input dialog into add-group mode, clears its text so the
 * dialog starts empty, then sets the flag that shows it.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class AddGroupClickLambda(
    private val sceneListViewModel: SceneListViewModel
) : Function0<Unit> {
    override fun invoke() {
        sceneListViewModel.sceneTextInputDialogType = SceneDialogType.AddGroup
        // 1. 初始化弹窗文本为默认值
        sceneListViewModel.textInputDialogString = ""
        // 2. 控制弹窗显示
        sceneListViewModel.textInputDialogShowState = true
    }
}
