/*
 * Handles a row's more action by making the preset at the stored index, read from the live state
 * when clicked, the view model's current scene.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.State

import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.setCurrentScene

internal class PresetListPageMoreClick(
    private val sceneListViewModel: SceneListViewModel,
    private val index: Int,
    private val presetScene: State<List<Scene>>
) : Function1<Scene, Unit> {
    override fun invoke(scene: Scene) {
        // The scene argument is ignored; an index beyond the current list's end throws.
        val currentPresetScene = presetScene.value[index]
        sceneListViewModel.setCurrentScene(currentPresetScene)
    }
}
