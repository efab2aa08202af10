/*
 * Fills a lazy list with one GroupEditLampRow per lamp in sceneListViewModel.lampsInGroup, and the
 * class itself serves as the LazyListScope content lambda. Rows are read from the first view
 * model, while both click callbacks are bound to the second one passed in.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.editGroupMinusClick
import com.selneza.viltroxlink.viewModel.lampSwitchGroupEditClick

internal class LampsInGroupContent(
    private val sceneListViewModel: SceneListViewModel,
    private val lampListViewModel: SceneListViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.itemsIndexed(sceneListViewModel.lampsInGroup) { _, lamp ->
            GroupEditLampRow(
                lamp = lamp,
                on = lamp.state,
                showAddActions = false,
                colorScheme = MaterialTheme.colorScheme,
                onDiscardClick = lampListViewModel::editGroupMinusClick,
                onLampRowClick = lampListViewModel::lampSwitchGroupEditClick,
            )
        }
    }
}
