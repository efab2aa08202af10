/*
 * Click handler for one group menu item: it passes the item's index and the NavController to the
 * supplied callback, then hides the context menu.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class GroupMenuItemClickLambda(
    private val onDropDownItemClick: (Int, NavController) -> Unit,
    private val index: Int,
    private val navController: NavController,
    private val isContextMenuVisible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // 点击后关闭菜单
        onDropDownItemClick(index, navController)
        // The menu is closed only after the callback returns, so if the callback throws, the menu
        // stays open.
        isContextMenuVisible.value = false
    }
}
