/*
 * Forwards a chosen drop-down entry, with its row's index and scene, to the handler, then closes
 * that row's context menu by clearing the visibility flag.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import com.selneza.viltroxlink.Scene.Scene

internal class SceneListRowDropDownItemClick(
    private val onDropDownItemClick: (Int, Scene) -> Unit,
    private val index: Int,
    private val data: Scene,
    private val isContextMenuVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onDropDownItemClick(index, data)
        isContextMenuVisible.value = false
    }
}
