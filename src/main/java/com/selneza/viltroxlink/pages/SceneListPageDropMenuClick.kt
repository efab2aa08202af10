/*
 * Handles a choice in a scene's drop-down menu by passing the menu index to the view model's
 * dropMenuClick.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.dropMenuClick

class SceneListPageDropMenuClick(private val sceneListViewModel: SceneListViewModel):Function2<Int, Scene, Unit>{
    override fun invoke(menuIndex: Int, scene: Scene) {
        sceneListViewModel.dropMenuClick(menuIndex)
    }
}
