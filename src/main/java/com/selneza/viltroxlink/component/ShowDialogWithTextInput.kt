/*
 * Configures the shared text-input dialog for the scene list from the view model's dialog type.
 * The title, placeholder and show flag all follow the type, and the typed text lives in
 * textInputDialogString. Confirm hands that text to sceneListPageDialogConfirmed, and cancel only
 * clears textInputDialogShowState.
 */
package com.selneza.viltroxlink.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.SceneListDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.sceneListPageDialogConfirmed

/**
 * The scene list's dialog, as textInputDialogType asks: a scene name, a note or a share code to
 * type, or a scene to delete or a message to confirm. OK goes to sceneListPageDialogConfirmed.
 */
@Composable
fun ShowDialogWithTextInput(sceneListViewModel: SceneListViewModel) {
    val type = sceneListViewModel.textInputDialogType
    // show is off for Delect, Note and Error. Of those three, only Delect gets a fixed title; Note
    // and Error use textInputDialogTitleString, as do Share and any other unlisted type.
    DialogWithTextInput(
        show = type != SceneListDialogType.Delect && type != SceneListDialogType.Note && type != SceneListDialogType.Error,
        title = when (type) {
            SceneListDialogType.AddScene -> stringResource(id = R.string.NewScene)
            SceneListDialogType.Rename -> stringResource(id = R.string.Rename)
            SceneListDialogType.Modify -> stringResource(id = R.string.ModifyNote)
            SceneListDialogType.Delect -> stringResource(id = R.string.DeleteScene)
            else -> sceneListViewModel.textInputDialogTitleString
        },
        text = sceneListViewModel.textInputDialogString,
        dismissTitle = stringResource(id = R.string.Cansel),
        confirmTitle = stringResource(id = R.string.OK),
        placeHolder = when (type) {
            SceneListDialogType.AddScene, SceneListDialogType.Rename -> stringResource(id = R.string.PleaseEnterSceneName)
            SceneListDialogType.Modify -> stringResource(id = R.string.Note)
            SceneListDialogType.Share -> stringResource(id = R.string.PleaseEnterShareCode)
            else -> ""
        },
        onSecondation = { sceneListViewModel.textInputDialogString = it },
        onConfirm = ConfirmClickHandler(sceneListViewModel::sceneListPageDialogConfirmed, sceneListViewModel.textInputDialogString),
        onDismiss = { sceneListViewModel.textInputDialogShowState = false }
    )
}
