/*
 * Confirms the add-device page. In replace mode it hands the MAC of each selected scanned device
 * to the view model and goes back one screen. Otherwise it lets the view model add the lamps,
 * passing it the nav controller.
 */
package com.selneza.viltroxlink.pages

import androidx.navigation.NavController

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.deviceAddLamps
import com.selneza.viltroxlink.viewModel.replaceLampMac

internal class DeviceAddAction(
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        if (sceneListViewModel.isReplaceLamp) {
            for (element in sceneListViewModel.scannedDevices) {
                if (element.selected) {
                    sceneListViewModel.replaceLampMac(element.mac)
                }
            }
            // Going back happens only after the loop, once every selected MAC has been passed on.
            navController.popBackStack()
        } else {
            sceneListViewModel.deviceAddLamps(navController)
        }
    }
}
