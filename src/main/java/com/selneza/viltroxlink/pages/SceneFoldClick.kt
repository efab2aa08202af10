/*
 * Callback that asks the scene list view model to toggle the fold state of the lamp given at
 * construction.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.toggleFlodState

internal class SceneFoldClick(
    private val sceneListViewModel: SceneListViewModel,
    private val lamp: Lamp
) : Function1<Lamp, Unit> {
    override fun invoke(clickedLamp: Lamp) {
        sceneListViewModel.toggleFlodState(lamp)
    }
}
