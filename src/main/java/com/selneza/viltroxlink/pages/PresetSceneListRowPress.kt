/*
 * Handles a press on a preset row: reports the scene through onMoreClick, shows the context menu,
 * and records where it should appear, converting the press position from pixels to dp with the
 * gesture scope's density.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.DpOffset

import com.selneza.viltroxlink.Scene.Scene

internal class PresetSceneListRowPress(
    private val onMoreClick: (Scene) -> Unit,
    private val scene: Scene,
    private val isContextMenuVisible: MutableState<Boolean>,
    private val pressOffset: MutableState<DpOffset>
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(pressScope: PressGestureScope, offset: Offset) {
        onMoreClick(scene)
        isContextMenuVisible.value = true
        // Menu is placed 50 px right of and above the press point.
        pressOffset.value = with(pressScope) {
            // For example, a press at (100, 200) px with density 2 gives (75, 75) dp.
            DpOffset(
                x = (offset.x + 50).toDp(),
                y = (offset.y - 50).toDp(),
            )
        }
        // Writes the computed offset to standard output.
        println("  pressOffset" + pressOffset.value)
    }
}
