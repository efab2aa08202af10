/*
 * Composable that draws the text of one group drop-down menu item and is called with the item's
 * row scope.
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

internal class GroupMenuItemText(
    private val item: DropDownItem
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The 10dp top and bottom padding sits inside the fixed 40dp height, which leaves 20dp for
        // the text; horizontal padding is set to zero explicitly.
        val modifier = Modifier
            .height(40.dp)
            .padding(horizontal = 0.dp, vertical = 10.dp)
        Text(
            text = item.text,
            modifier = modifier
        )
    }
}
