/*
 * Fills a lazy list with one GroupEditLampRow per lamp in sceneListViewModel.lampsSingle, and the
 * class itself serves as the LazyListScope content lambda. Rows are read from the first view
 * model, while both click callbacks are bound to the second one passed in.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.editGroupAddClick
import com.selneza.viltroxlink.viewModel.lampSwitchGroupEditClick

internal class LampsSingleContent(
    private val sceneListViewModel: SceneListViewModel,
    private val lampListViewModel: SceneListViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.itemsIndexed(sceneListViewModel.lampsSingle) { _, lamp ->
            GroupEditLampRow(
                lamp = lamp,
                on = lamp.state,
                showAddActions = true,
                colorScheme = MaterialTheme.colorScheme,
                onDiscardClick = lampListViewModel::editGroupAddClick,
                onLampRowClick = lampListViewModel::lampSwitchGroupEditClick,
            )
        }
    }
}
