/*
 * Handles a press on a scene row: it reports the scene, shows the context menu and stores a menu
 * anchor derived from the touch point.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.DpOffset
import com.selneza.viltroxlink.Scene.Scene

suspend fun PressGestureScope.sceneListRowPressGesture(
    onMoreClick: (Scene) -> Unit,
    data: Scene,
    isContextMenuVisible: MutableState<Boolean>,
    pressOffset: MutableState<DpOffset>,
    offset: Offset,
) {
    onMoreClick(data)
    isContextMenuVisible.value = true

    val xPos: Float = offset.x
    val yPos: Float = offset.y

    // Shift the context menu position away from the touch point
    val offsetX = xPos + 50f
    // For a press at (100, 200) px the anchor becomes (150, 150) px, which is right of and above
    // the finger.
    val offsetY = yPos - 50f

    // toDp converts pixels using the gesture scope's screen density.
    val targetDpOffset = DpOffset(
        offsetX.toDp(),
        offsetY.toDp()
    )
    pressOffset.value = targetDpOffset
    println(
        "  pressOffset" + pressOffset.value.toString()
    )
}
