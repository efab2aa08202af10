/*
 * Fills a lazy list with one SceneRow per lamp in the observed lamp list, giving each row the
 * lamp, its state, the view model and the NavController.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class SceneContentLampsLambda(
    private val lamps: State<List<Lamp>>,
    private val lampListViewModel: SceneListViewModel,
    private val navController: NavController
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // The list is read once here, and both item lambdas index into this same snapshot, so the
        // count and the contents agree during one build.
        val items = lamps.value
        val vm = lampListViewModel
        val nav = navController
        // The key is null, so rows are keyed by their position; removing lamp 0 makes each later
        // lamp take over the saved row state of the row before it.
        listScope.items(
            items.size,
            null,
            { index ->
                items[index]
                // Every row gets a null content type, so all rows count as one type when
                // composables are reused.
                null
            },
            { index ->
                val lamp = items[index]
                SceneRow(checked = lamp.state, data = lamp, lampListViewModel = vm, navController = nav)
            }
        )
    }
}
