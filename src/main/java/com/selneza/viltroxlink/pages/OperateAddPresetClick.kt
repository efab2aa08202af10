package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlin.jvm.internal.Ref

/**
 * Opens the text input dialog set up to name a new single-lamp preset.
 */
internal class OperateAddPresetClick(
    private val sceneListViewModel: SceneListViewModel,
    private val placeholder: Ref.ObjectRef<String>,
    private val title: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        // The input text is cleared so a new preset never starts with leftover text; placeholder
        // and title are read from the refs at click time.
        sceneListViewModel.textInputDialogShowState = true
        sceneListViewModel.sceneTextInputDialogType = SceneDialogType.AddSingleLampPreset
        sceneListViewModel.textInputDialogString = ""
        sceneListViewModel.textInputDialogPlaceHolderString = placeholder.element
        sceneListViewModel.textInputDialogTitleString = title.element
    }
}
