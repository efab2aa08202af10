/*
 * Renders one lazy-list entry as a PresetRow and wires the row's tap, menu-item and more-button
 * callbacks to the two view models. Each call casts the item at the given index to Lamp and builds
 * new callback objects bound to that index and lamp.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

internal class FavItemContent(
    private val items: List<Any?>,
    private val modifier: Modifier,
    private val viltroxViewModel: ViltroxViewModel,
    private val showMessage: MutableState<Boolean>,
    private val sceneListViewModel: SceneListViewModel,
    private val presetScenes: State<List<Lamp>>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if the item at this index is not a Lamp or if the index is out of range.
        val lamp = items[index] as Lamp
        // The more-button handler indexes presetScenes rather than items, so both lists must stay
        // in the same order.
        PresetRow(
            modifier,
            lamp,
            FavPresetRowClick(viltroxViewModel, lamp, showMessage),
            FavPresetRowMoreItemClick(sceneListViewModel),
            FavPresetRowMoreClick(index, sceneListViewModel, presetScenes)
        )
    }
}
