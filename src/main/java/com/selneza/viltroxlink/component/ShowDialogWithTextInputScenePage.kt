package com.selneza.viltroxlink.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.SceneDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.scenePageDialogConfirmed

/**
 * The scene page's dialog, as sceneTextInputDialogType asks: the name of a new group, of the
 * group or lamp being renamed, or of the preset the scene is saved as. OK goes to
 * scenePageDialogConfirmed.
 */
@Composable
fun ShowDialogWithTextInputScenePage(sceneListViewModel: SceneListViewModel) {
    val type = sceneListViewModel.sceneTextInputDialogType
    DialogWithTextInput(
        show = true,
        title = when (type) {
            SceneDialogType.AddGroup -> stringResource(id = R.string.AddGroup)
            SceneDialogType.AddPreset -> stringResource(id = R.string.SaveCurrentScene)
            else -> stringResource(id = R.string.Rename)
        },
        text = sceneListViewModel.textInputDialogString,
        dismissTitle = stringResource(id = R.string.Cansel),
        confirmTitle = stringResource(id = R.string.OK),
        placeHolder = when (type) {
            SceneDialogType.AddGroup, SceneDialogType.RenameGroup -> stringResource(id = R.string.GroupName)
            SceneDialogType.AddPreset -> stringResource(id = R.string.PresetName)
            else -> stringResource(id = R.string.NewDeviceName)
        },
        onSecondation = { sceneListViewModel.textInputDialogString = it },
        onConfirm = ConfirmClickHandler(sceneListViewModel::scenePageDialogConfirmed, sceneListViewModel.textInputDialogString),
        onDismiss = { sceneListViewModel.textInputDialogShowState = false }
    )
}
