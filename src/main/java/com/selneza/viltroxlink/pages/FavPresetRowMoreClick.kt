/*
 * More-button handler that looks up the preset at its fixed index in presetScenes, prints its name
 * and passes it to the scene view model.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.State
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.onPresetRowMoreClick

internal class FavPresetRowMoreClick(
    private val index: Int,
    private val sceneListViewModel: SceneListViewModel,
    private val presetScenes: State<List<Lamp>>
) : (Lamp) -> Unit {
    override fun invoke(clickedLamp: Lamp) {
        // The list is read at click time, so an index past the current size throws.
        println(" PresetRowonMoreClick " + presetScenes.value[index].name)
        sceneListViewModel.onPresetRowMoreClick(presetScenes.value[index])
    }
}
