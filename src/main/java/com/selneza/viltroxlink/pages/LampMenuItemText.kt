/*
 * Composable that draws the text of one lamp drop-down menu item and is called with the item's row
 * scope.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.component.DropDownItem

internal class LampMenuItemText(
    private val item: DropDownItem
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The 10dp vertical padding is taken from inside the 40dp height, which leaves 20dp for
        // the text; horizontal padding keeps its default of zero, the same as the group menu item.
        val modifier = Modifier
            .height(40.dp)                    // 固定高度
            .padding(vertical = 10.dp)          // 垂直内边距
        Text(
            text = item.text,                 // 文本内容
            modifier = modifier
        )
    }
}
