/*
 * Makes the scene at the index given at construction the view model's current scene, reading the
 * scenes state at click time, e.g. index 0 picks scenes.value[0].
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.State
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel

class SceneListPageSceneSelect(private val sceneListViewModel: SceneListViewModel,
                               private val index: Int,
                               private val scenes: State<List<Scene>>):Function1<Scene, Unit> {
    override fun invoke(scene: Scene) {
        sceneListViewModel.currentScene =
            scenes.value[index]
    }
}
