/*
 * Click handler that opens the scene view model's text input dialog in add-single-lamp-preset
 * mode, filling in the title and placeholder given to the constructor.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class OperateAddPresetClick(
    private val sceneListViewModel: SceneListViewModel,
    private val placeholder: String,
    private val title: String
) : () -> Unit {
    override fun invoke() {
        // The input text is cleared so a new preset never starts with leftover text.
        sceneListViewModel.textInputDialogShowState = true
        sceneListViewModel.sceneTextInputDialogType = SceneDialogType.AddSingleLampPreset
        sceneListViewModel.textInputDialogString = ""
        // Because placeholder and title are fixed for each instance, a given handler always opens
        // the dialog with the same wording.
        sceneListViewModel.textInputDialogPlaceHolderString = placeholder
        sceneListViewModel.textInputDialogTitleString = title
    }
}
