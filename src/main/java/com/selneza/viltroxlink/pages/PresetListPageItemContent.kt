/*
 * Composes the lazy-list row for the preset at one index, marking it selected when it equals the
 * view model's currentPresetScene and wiring its tap, menu-item and more callbacks to the view
 * model.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class PresetListPageItemContent(
    private val items: List<Scene>,
    private val sceneListViewModel: SceneListViewModel,
    private val presetScene: State<List<Scene>>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // items is the snapshot the list was counted from, so index stays within its bounds.
        val scene = items[index]
        PresetSceneListRow(
            data = scene,
            selected = scene == sceneListViewModel.currentPresetScene,
            onClick = PresetListPageItemClick(sceneListViewModel),
            onDropDownItemClick = PresetListPageDropMenuClick(sceneListViewModel),
            onMoreClick = PresetListPageMoreClick(sceneListViewModel, index, presetScene),
        )
    }
}
