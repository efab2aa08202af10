package com.selneza.viltroxlink.pages

import androidx.navigation.NavController
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class DevicePageNavLambda(
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        // replaceLamp is cleared and the current scene's lamps are fetched before navigating to
        // devicePage; the scene page is left only after that.
        sceneListViewModel.replaceLamp = false
        sceneListViewModel.getCurrenSceneLamps()
        navController.navigate("devicePage")
        sceneListViewModel.leaveScenePage()
    }
}
