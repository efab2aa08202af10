/*
 * Fills a lazy list with one SceneListRow per scene, giving each row click, menu and select
 * handlers bound to that row's index and the shared scenes state.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.CoroutineScope

internal class SceneListPageRows(
    private val scenes: State<List<Scene>>,
    private val sceneListViewModel: SceneListViewModel,
    private val scope: CoroutineScope,
    private val navController: NavController,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // Reads the state once, so the item count and every row's scene come from the same list
        // snapshot.
        val localScenes = scenes.value

        // No key is given, so rows are identified by their position.
        listScope.items(
            count = localScenes.size,
            key = null,
            contentType = { null }
        ) { index ->
            SceneListRow(
                localScenes[index],
                SceneListPageSceneItemClick(sceneListViewModel, index, scope, navController, scenes),
                SceneListPageDropMenuClick(sceneListViewModel),
                SceneListPageSceneSelect(sceneListViewModel, index, scenes)
            )
        }
    }
}
