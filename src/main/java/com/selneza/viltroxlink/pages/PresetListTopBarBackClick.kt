/*
 * Handles the top bar's back action by popping the navigation back stack, then setting the view
 * model's current scene to its presetOwnerScene.
 */
package com.selneza.viltroxlink.pages

import androidx.navigation.NavController

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.setCurrentScene

internal class PresetListTopBarBackClick(
    private val navController: NavController,
    private val sceneListViewModel: SceneListViewModel
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
        sceneListViewModel.setCurrentScene(sceneListViewModel.presetOwnerScene)
    }
}
