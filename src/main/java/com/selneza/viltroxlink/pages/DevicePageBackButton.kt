/*
 * Draws the back arrow of the device page, tinted with the given color. A tap first stops the mesh
 * scan through the view model, then pops one entry off the navigation back stack.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.stopMeshScan

internal class DevicePageBackButton(
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController,
    private val white: Color,
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = {
                sceneListViewModel.stopMeshScan()
                navController.popBackStack()
            },
        ) {
            Icon(
                painter = painterResource(R.mipmap.vback),
                contentDescription = "Menu",
                modifier = Modifier.padding(15.dp),
                tint = white,
            )
        }
    }
}
