/*
 * Click handler for leaving the scene page, which Compose calls as a plain function with no
 * arguments.
 */
package com.selneza.viltroxlink.pages

import androidx.navigation.NavController
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.leaveScenePage

internal class BackClick(
    private val bluetoothLEManager: BluetoothLEManager,
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        // The order is to stop the Bluetooth scan, update the view model, and then pop the back
        // stack.
        bluetoothLEManager.stopScan()
        sceneListViewModel.leaveScenePage()
        navController.popBackStack()
    }
}
