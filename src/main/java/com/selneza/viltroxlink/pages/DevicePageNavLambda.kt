/*
 * Click handler that moves from the scene page to the device page. It clears isReplaceLamp and
 * starts loading the current scene's lamps, then navigates to the "devicePage" route and finally
 * calls leaveScenePage on the view model.
 */
package com.selneza.viltroxlink.pages

import androidx.navigation.NavController
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.launchGetCurrenSceneLamps
import com.selneza.viltroxlink.viewModel.leaveScenePage

internal class DevicePageNavLambda(
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        sceneListViewModel.isReplaceLamp = false
        sceneListViewModel.launchGetCurrenSceneLamps()
        navController.navigate("devicePage")
        sceneListViewModel.leaveScenePage()
    }
}
