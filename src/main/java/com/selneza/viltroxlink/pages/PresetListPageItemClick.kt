/*
 * Handles a tap on a preset row by first making the scene the view model's current preset scene,
 * then passing it to presetItemClick.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.presetItemClick
import com.selneza.viltroxlink.viewModel.setCurrentPresetScene

internal class PresetListPageItemClick(private val sceneListViewModel: SceneListViewModel) :
    Function1<Scene, Unit> {
    override fun invoke(scene: Scene) {
        sceneListViewModel.setCurrentPresetScene(scene)
        sceneListViewModel.presetItemClick(scene)
    }
}
