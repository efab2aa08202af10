/*
 * Composable back button: an IconButton whose tap runs OperateBackClick with the given view models
 * and NavController, and whose content is OperateBackIcon in the given color.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

internal class OperateBackButton(
    private val viltroxViewModel: ViltroxViewModel,
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController,
    private val white: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every recomposition builds a new click handler and icon, and each holds only the
        // references passed in.
        IconButton(
            OperateBackClick(
                viltroxViewModel,
                sceneListViewModel,
                navController
            ),
            content = OperateBackIcon(white)// back button
        )
    }
}
