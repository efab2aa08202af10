/*
 * Draws the top bar's add button. A tap asks the scene list model to add a light with localized
 * title and placeholder texts, then sets showLightPreset to true.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.AddLight
import com.selneza.viltroxlink.viewModel.SceneListViewModel

@Composable
fun RowScope.OperatePageTopBarActions(
    sceneListViewModel: SceneListViewModel,
    white: Color
) {
    // stringResource is composable and cannot be called inside onClick, so both strings are read
    // here during composition.
    val addSingleLightPreset = stringResource(id = R.string.AddSingleLightPreset)
    val newPreset = stringResource(id = R.string.NewPreset)
    IconButton(onClick = {
        sceneListViewModel.AddLight(true, placeholder = newPreset, title = addSingleLightPreset)
        sceneListViewModel.showLightPreset = true
    }) {
        OperatePageTopBarIcon(white = white)
    }
}
