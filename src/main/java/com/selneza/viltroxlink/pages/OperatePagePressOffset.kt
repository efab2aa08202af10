/*
 * Handles a press on a preset row by passing the row's lamp to the more-click callback, showing
 * the context menu and storing where to place it.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.DpOffset
import com.selneza.viltroxlink.Lamp.Lamp

suspend fun PressGestureScope.OperatePagePressOffset(
    onMoreClick: (Lamp) -> Unit,
    rememberedData: Lamp,
    isContextMenuVisible: MutableState<Boolean>,
    pressOffset: MutableState<DpOffset>,
    offset: Offset
) {
    onMoreClick.invoke(rememberedData)
    isContextMenuVisible.setPresetRowContextMenuVisible(value = true)
    // The pixel press point is moved 50 px right and 50 px up before conversion to dp. At density
    // 2, a press at (100, 200) becomes (75 dp, 75 dp).
    pressOffset.setPresetRowPressOffset(
        DpOffset(
            x = offset.x.plus(50).toDp(),
            y = offset.y.minus(50).toDp()
        )
    )
    println("  pressOffset" + pressOffset.getPresetRowPressOffset().toString())
}
