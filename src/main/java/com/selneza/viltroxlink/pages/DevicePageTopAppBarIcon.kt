/*
 * Draws a top app bar action button whose click runs a DeviceRefreshAction built from the shared
 * view model and whose content is a DeviceRefreshIconContent tinted with the given colour.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class DevicePageTopAppBarIcon(
    private val sceneListViewModel: SceneListViewModel,
    private val white: Long
) {
    @Composable
    operator fun RowScope.invoke() {
        IconButton(
            onClick = DeviceRefreshAction(sceneListViewModel)
        ) {
            // Color(ULong) treats the Long's bits as an already packed Compose colour value.
            DeviceRefreshIconContent(Color(white.toULong()))()
        }
    }
}
