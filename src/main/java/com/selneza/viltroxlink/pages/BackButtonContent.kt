/*
 * Composable holder for a back button that wires the shared Bluetooth manager, scene view model
 * and navigation controller into one click action.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class BackButtonContent(
    private val bluetoothLEManager: BluetoothLEManager,
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController,
    private val white: Color
) {
    @Composable
    operator fun invoke() {
        // A new BackClick and BackIconContent are built on each recomposition, and each keeps only
        // the references passed here.
        IconButton(onClick = BackClick(bluetoothLEManager, sceneListViewModel, navController),
            content = { BackIconContent(white)() }
        )
    }
}
