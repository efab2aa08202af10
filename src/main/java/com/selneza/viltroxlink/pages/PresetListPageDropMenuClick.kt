/*
 * Adapts a row's menu callback, which takes menu index and scene, to the view model's
 * dropMenuClick.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.dropMenuClick

internal class PresetListPageDropMenuClick(private val sceneListViewModel: SceneListViewModel) :
    Function2<Int, Scene, Unit> {
    override fun invoke(menuIndex: Int, scene: Scene) {
        // Only the menu index is passed on; the scene is ignored.
        sceneListViewModel.dropMenuClick(menuIndex)
    }
}
