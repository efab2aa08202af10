/*
 * Click handler for one lamp menu item: it passes the item's index to the callback, then hides the
 * context menu by setting its state to false.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState

internal class LampMenuItemClickLambda(
    private val onDropDownItemClick: (Int) -> Unit,
    private val index: Int,
    private val isContextMenuVisible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onDropDownItemClick(index)
        // 点击后关闭菜单
        isContextMenuVisible.value = false
    }
}
