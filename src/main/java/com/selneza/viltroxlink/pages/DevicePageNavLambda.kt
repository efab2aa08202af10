package com.selneza.viltroxlink.pages

import androidx.navigation.NavController
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.getCurrenSceneLamps_2
import com.selneza.viltroxlink.viewModel.leaveScenePage

internal class DevicePageNavLambda(
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        // replaceLamp is cleared and the current scene's lamps are fetched before navigating to
        // devicePage; the scene page is left only after that.
        sceneListViewModel.isReplaceLamp = false
        sceneListViewModel.getCurrenSceneLamps_2()
        navController.navigate("devicePage")
        sceneListViewModel.leaveScenePage()
    }
}
