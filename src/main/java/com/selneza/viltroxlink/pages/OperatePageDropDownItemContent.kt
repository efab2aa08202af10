/*
 * Renders a drop-down entry's text as a single Text in the menu row.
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

@Composable
fun RowScope.OperatePageDropDownItemContent(item: DropDownItem) {
    // The height of 40 dp is applied before 10 dp of vertical padding on each side, so 20 dp of
    // the 40 dp is left for the text.
    Text(
        text = item.text,
        modifier = Modifier
            .height(40.dp)
            .padding(vertical = 10.dp)
    )
}
