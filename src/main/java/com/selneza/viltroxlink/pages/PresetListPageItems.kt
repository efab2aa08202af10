/*
 * Fills a lazy list with one row per preset scene, reading the state's list once so count, content
 * type and row content all use the same snapshot.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class PresetListPageItems(
    private val presetScene: State<List<Scene>>,
    private val sceneListViewModel: SceneListViewModel
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val items = presetScene.value
        scope.items(
            /* count = */ items.size,
            /* key = */ null,
            /* contentType = */ PresetListPageContentType(items),
            /* itemContent = */ PresetListPageItemContent(items, sceneListViewModel, presetScene),
        )
    }
}
