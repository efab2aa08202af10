/*
 * Builds the click handler for one drop-down entry: it reports the entry's index to the caller,
 * then hides the context menu.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState

fun OperatePageDropDownItemClick(
    onDropDownItemClick: (Int) -> Unit,
    index: Int,
    isContextMenuVisible: MutableState<Boolean>
): () -> Unit {
    return {
        onDropDownItemClick.invoke(index)
        isContextMenuVisible.setPresetRowContextMenuVisible(value = false)
    }
}
