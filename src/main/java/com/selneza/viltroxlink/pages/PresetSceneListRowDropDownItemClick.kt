/*
 * Handles a click on a context-menu item by passing its index and the row's scene to the row's
 * callback.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState

import com.selneza.viltroxlink.Scene.Scene

internal class PresetSceneListRowDropDownItemClick(
    private val onDropDownItemClick: (Int, Scene) -> Unit,
    private val index: Int,
    private val scene: Scene,
    private val isContextMenuVisible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onDropDownItemClick(index, scene)
        // Clearing the shared flag afterwards closes the menu.
        isContextMenuVisible.value = false
    }
}
